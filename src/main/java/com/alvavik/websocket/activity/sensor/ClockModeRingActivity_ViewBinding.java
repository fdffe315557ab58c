/*
 * Binds the ring-list screen's title bar and list view into the activity's fields. unbind() nulls
 * both and drops the target, so only the first call succeeds and any later one throws
 * IllegalStateException.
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

public class ClockModeRingActivity_ViewBinding<T extends ClockModeRingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClockModeRingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    // Throws at bind time if the layout lacks this id or the view is not a ListView.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mLv = null;

    this.target = null;
  }
}
