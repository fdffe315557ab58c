/*
 * Fills the activity's recyclerView field from the inflated source view when constructed and
 * clears it again in unbind. Construction fails if power_details_RecyclerView is missing or is not
 * a RecyclerView. unbind may run only once, since it nulls target and a repeat call throws.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Binds the list of the plug's power details.
 */
public class PowerDetailsActivity_ViewBinding<T extends PowerDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PowerDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.power_details_RecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
