/*
 * Binds the views of an AlertModeSensorActivity from a root view and wires two of them to its
 * click handlers, then undoes that wiring on unbind. The constructor looks up each required view
 * by id, assigns it to the matching target field, and keeps the two clickable views in fields of
 * its own. unbind clears the target's fields, detaches those two listeners and drops the target,
 * so it works once per constructed binding and a second call throws.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class AlertModeSensorActivity_ViewBinding<T extends AlertModeSensorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on the sound row; view2131296519 plays the
   * same role for the time row.
   */
  private View view2131296516;

  private View view2131296519;

  @UiThread
  public AlertModeSensorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup fails with an error naming the quoted field if the id is
    // absent from the layout or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alert_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mEnableTb = Utils.findRequiredViewAsType(source, R.id.alert_sensor_enable_tb, "field 'mEnableTb'", ToggleButton.class);
    target.mSoundTv = Utils.findRequiredViewAsType(source, R.id.alert_sensor_sound_value, "field 'mSoundTv'", TextView.class);
    target.mSetLy = Utils.findRequiredViewAsType(source, R.id.alert_sensor_set_ly, "field 'mSetLy'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_sensor_time_tv, "field 'mTimeTv'", TextView.class);
    target.mPushTb = Utils.findRequiredViewAsType(source, R.id.alert_sensor_phone_push_tb, "field 'mPushTb'", ToggleButton.class);
    // A plain View lookup is enough here because this row is only a click source and is not stored
    // in any target field.
    view = Utils.findRequiredView(source, R.id.alert_sensor_sound_rl, "method 'onClick'");
    view2131296516 = view;
    // The debouncing listener ignores repeated taps that arrive while an earlier click is still
    // being delivered, so onClick runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_sensor_time_rl, "method 'onViewClicked'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so calling unbind twice is reported instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mEnableTb = null;
    target.mSoundTv = null;
    target.mSetLy = null;
    target.mTimeTv = null;
    target.mPushTb = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;

    this.target = null;
  }
}
