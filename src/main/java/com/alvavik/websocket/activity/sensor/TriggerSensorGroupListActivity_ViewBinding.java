/*
 * Looks up the required title bar and RecyclerView of the trigger list screen and stores them in
 * the activity. unbind nulls both fields and then target, which makes a second unbind throw
 * IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * Binds the title bar and the trigger history list.
 */
public class TriggerSensorGroupListActivity_ViewBinding<T extends TriggerSensorGroupListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TriggerSensorGroupListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'titleBar'", MyTitleBar.class);
    // The list uses the generic recyclerView id, so the layout must contain a RecyclerView with
    // exactly that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
