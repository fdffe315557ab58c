/*
 * Butter Knife binding: it fills the activity's titleBar and mRecyclerView from the inflated view
 * and clears them again in unbind.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * Binds the title bar and the gateway list.
 */
public class AutomationAddConditionGatewayListActivity_ViewBinding<T extends AutomationAddConditionGatewayListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AutomationAddConditionGatewayListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another view type; the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_condition_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
