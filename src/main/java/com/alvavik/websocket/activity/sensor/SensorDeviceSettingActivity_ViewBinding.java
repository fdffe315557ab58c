/*
 * Wires the sensor hub settings screen in its constructor. Plain fields get their views by id, and
 * every clickable row gets a DebouncingOnClickListener that forwards to the activity's onClick.
 * Each clickable view is also kept in a private field of this binding, because unbind needs it to
 * remove the listener after the activity's own fields are nulled, and the message row has no
 * activity field at all. unbind works once: it ends by nulling target, so a repeat call throws.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * Binds the sensor hub settings screen and routes taps on its rows to
 * SensorDeviceSettingActivity.onClick.
 */
public class SensorDeviceSettingActivity_ViewBinding<T extends SensorDeviceSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Private holders for the clickable views; within unbind they outlast the activity's fields, and
   * they are the binding's only handle on the message row.
   */
  private View deviceSettingResetView;

  private View deviceSettingUpdateView;

  private View deviceSettingNameRlView;

  private View sensorDeviceSettingNightLightRlView;

  private View sensorDeviceSettingGuardModeRlView;

  private View deviceSettingClockModeRlView;

  private View deviceSettingDoorBellRlView;

  private View deviceSettingAboutRlView;

  private View deviceSettingMessageRlView;

  /**
   * Every required lookup throws if its id is absent or has the wrong type, naming the field or
   * method from the description string, so the activity layout must contain all of these ids.
   */
  @UiThread
  public SensorDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_setting_title, "field 'titleBar'", MyTitleBar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mName'", TextView.class);
    // Clickable fields take two steps: findRequiredView gets the plain View for the listener, then
    // castView checks that it is a TextView before storing it in mReset.
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "field 'mReset' and method 'onClick'");
    target.mReset = Utils.castView(view, R.id.device_setting_reset, "field 'mReset'", TextView.class);
    deviceSettingResetView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until its posted
    // re-enable runs, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All rows share one onClick, which must tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdate' and method 'onClick'");
    target.mUpdate = Utils.castView(view, R.id.device_setting_update, "field 'mUpdate'", TextView.class);
    deviceSettingUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version labels are display-only and get no listener.
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newversion_tv, "field 'mNewVersionTv'", TextView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mCurrentVersionTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "field 'mNameRl' and method 'onClick'");
    target.mNameRl = Utils.castView(view, R.id.device_setting_name_rl, "field 'mNameRl'", RelativeLayout.class);
    deviceSettingNameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The night light and guard mode rows follow the same pattern, with RelativeLayout as the
    // checked type.
    view = Utils.findRequiredView(source, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl' and method 'onClick'");
    target.mNightLightRl = Utils.castView(view, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl'", RelativeLayout.class);
    sensorDeviceSettingNightLightRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl' and method 'onClick'");
    target.mGuardModeRl = Utils.castView(view, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl'", RelativeLayout.class);
    sensorDeviceSettingGuardModeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl' and method 'onClick'");
    target.mClockModeRl = Utils.castView(view, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl'", RelativeLayout.class);
    deviceSettingClockModeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_door_bell_rl, "field 'mDoorBellRl' and method 'onClick'");
    target.mDoorBellRl = Utils.castView(view, R.id.device_setting_door_bell_rl, "field 'mDoorBellRl'", RelativeLayout.class);
    deviceSettingDoorBellRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mDoorBellTv is display-only, while the door bell row around it is clickable.
    target.mDoorBellTv = Utils.findRequiredViewAsType(source, R.id.device_setting_door_bell_tv, "field 'mDoorBellTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "field 'mAboutRl' and method 'onClick'");
    target.mAboutRl = Utils.castView(view, R.id.device_setting_about_rl, "field 'mAboutRl'", RelativeLayout.class);
    deviceSettingAboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only onClick is bound here, so the row is kept solely in deviceSettingMessageRlView and the
    // activity has no field for it.
    view = Utils.findRequiredView(source, R.id.device_setting_message_rl, "method 'onClick'");
    deviceSettingMessageRlView = view;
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

    // Nulls every view field set in the constructor; the message row is absent here because it has
    // no field.
    target.titleBar = null;
    target.mName = null;
    target.mReset = null;
    target.mUpdate = null;
    target.mNewVersionTv = null;
    target.mCurrentVersionTv = null;
    target.mVersionTv = null;
    target.mNameRl = null;
    target.mNightLightRl = null;
    target.mGuardModeRl = null;
    target.mClockModeRl = null;
    target.mDoorBellRl = null;
    target.mDoorBellTv = null;
    target.mAboutRl = null;

    // Each listener is removed through the binding's own holder, which still points at the view
    // even though the matching activity field was just cleared.
    deviceSettingResetView.setOnClickListener(null);
    deviceSettingResetView = null;
    deviceSettingUpdateView.setOnClickListener(null);
    deviceSettingUpdateView = null;
    deviceSettingNameRlView.setOnClickListener(null);
    deviceSettingNameRlView = null;
    sensorDeviceSettingNightLightRlView.setOnClickListener(null);
    sensorDeviceSettingNightLightRlView = null;
    sensorDeviceSettingGuardModeRlView.setOnClickListener(null);
    sensorDeviceSettingGuardModeRlView = null;
    deviceSettingClockModeRlView.setOnClickListener(null);
    deviceSettingClockModeRlView = null;
    deviceSettingDoorBellRlView.setOnClickListener(null);
    deviceSettingDoorBellRlView = null;
    deviceSettingAboutRlView.setOnClickListener(null);
    deviceSettingAboutRlView = null;
    deviceSettingMessageRlView.setOnClickListener(null);
    deviceSettingMessageRlView = null;

    // Cleared last; a later unbind sees null and throws.
    this.target = null;
  }
}
