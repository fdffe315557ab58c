/*
 * Connects the activity's title bar and list fields to the views with the matching ids under a
 * root view, and clears those fields again on unbind.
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

public class NightLightModeChooseSensorActivity_ViewBinding<T extends NightLightModeChooseSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NightLightModeChooseSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this throw rather than leave the field null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mlist = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mlist = null;

    this.target = null;
  }
}
