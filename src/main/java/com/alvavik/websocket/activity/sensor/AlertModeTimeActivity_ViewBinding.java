/*
 * Binds the title bar view into an AlertModeTimeActivity, failing if the layout lacks it, and
 * clears that reference on unbind.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AlertModeTimeActivity_ViewBinding<T extends AlertModeTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlertModeTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
