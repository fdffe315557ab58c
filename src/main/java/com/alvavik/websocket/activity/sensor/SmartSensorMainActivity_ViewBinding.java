/*
 * Connects the sensor hub main screen. The refresh layout, three ProgressToggleButton status
 * views, the sensor list and the title bar are stored in the activity. The add-sensor row and the
 * alarm, light and security setting rows forward debounced clicks to onClick. unbind clears those
 * fields, detaches the four listeners through its private holders and nulls target, so it can run
 * only once.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.ProgressToggleButton;

/**
 * Binds the sensor hub screen's views and routes taps on the add-sensor row and the three mode
 * settings to SmartSensorMainActivity.onClick.
 */
public class SmartSensorMainActivity_ViewBinding<T extends SmartSensorMainActivity> implements Unbinder {
  protected T target;

  /**
   * Holders kept only so unbind can detach the listeners; three of these views have no field in
   * the activity.
   */
  private View addNewSensorRlView;

  private View smartSensorAlarmSetView;

  private View smartSensorLightSetView;

  private View smartSensorSecuritySetView;

  /**
   * Any missing or mistyped id makes construction throw, naming the field or method from the
   * description string.
   */
  @UiThread
  public SmartSensorMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.smartSensorSr = Utils.findRequiredViewAsType(source, R.id.smart_sensor_sr, "field 'smartSensorSr'", SwipeRefreshLayout.class);
    // The status buttons get no listener in this binding; only the *_set rows below are bound for
    // clicks.
    target.mAlertModeStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_security_status, "field 'mAlertModeStatus'", ProgressToggleButton.class);
    target.mLightStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_light_status, "field 'mLightStatus'", ProgressToggleButton.class);
    target.mAlarmStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_alarm_status, "field 'mAlarmStatus'", ProgressToggleButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartSensorRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.smart_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl' and method 'onClick'");
    target.mAddNewSensorRl = Utils.castView(view, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl'", RelativeLayout.class);
    addNewSensorRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The setting rows are bound by method only, so the shared onClick must branch on the view id.
    view = Utils.findRequiredView(source, R.id.smart_sensor_alarm_set, "method 'onClick'");
    smartSensorAlarmSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_sensor_light_set, "method 'onClick'");
    smartSensorLightSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_sensor_security_set, "method 'onClick'");
    smartSensorSecuritySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smartSensorSr = null;
    target.mAlertModeStatus = null;
    target.mLightStatus = null;
    target.mAlarmStatus = null;
    target.recyclerView = null;
    target.titleBar = null;
    target.mAddNewSensorRl = null;

    // Listeners are removed through the private holders, which stay valid after the activity
    // fields above were nulled.
    addNewSensorRlView.setOnClickListener(null);
    addNewSensorRlView = null;
    smartSensorAlarmSetView.setOnClickListener(null);
    smartSensorAlarmSetView = null;
    smartSensorLightSetView.setOnClickListener(null);
    smartSensorLightSetView = null;
    smartSensorSecuritySetView.setOnClickListener(null);
    smartSensorSecuritySetView = null;

    // After this, a second unbind throws IllegalStateException.
    this.target = null;
  }
}
