/*
 * Assigns the title bar and list view of AlertModeChooseSensorActivity from a given root view,
 * failing if either is missing or of the wrong type; unbind clears both fields, and a second
 * unbind throws IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AlertModeChooseSensorActivity_ViewBinding<T extends AlertModeChooseSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlertModeChooseSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mlist = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mlist = null;

    this.target = null;
  }
}
