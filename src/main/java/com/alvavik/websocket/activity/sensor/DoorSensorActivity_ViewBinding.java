/*
 * Connects DoorSensorActivity's titleBar and mDray fields to their views by id, and clears them
 * again on unbind.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.DragLayout;

public class DoorSensorActivity_ViewBinding<T extends DoorSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoorSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.door_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mDray = Utils.findRequiredViewAsType(source, R.id.door_dray, "field 'mDray'", DragLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mDray = null;

    this.target = null;
  }
}
