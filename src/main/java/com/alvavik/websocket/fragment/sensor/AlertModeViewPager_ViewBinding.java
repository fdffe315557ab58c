/*
 * Binds AlertModeViewPager's switch, progress view and two hint texts from the inflated layout,
 * and forwards clicks on the settings view to onViewClicked. unbind nulls those fields, removes
 * the click listener and clears target, so a second call throws IllegalStateException.
 */
package com.alvavik.websocket.fragment.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.sensor.AlertModeSwitchView;

public class AlertModeViewPager_ViewBinding<T extends AlertModeViewPager> implements Unbinder {
  protected T target;

  private View view2131297778;

  @UiThread
  public AlertModeViewPager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.switchCb = Utils.findRequiredViewAsType(source, R.id.alert_mode_switch, "field 'switchCb'", CheckBox.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", AlertModeSwitchView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.alert_mode_hint, "field 'hintTv'", TextView.class);
    target.hint1Tv = Utils.findRequiredViewAsType(source, R.id.alert_mode_hint1, "field 'hint1Tv'", TextView.class);
    // The settings view has no field on the fragment; it is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.smart_sensor_alert_set, "method 'onViewClicked'");
    view2131297778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchCb = null;
    target.mProgressView = null;
    target.hintTv = null;
    target.hint1Tv = null;

    view2131297778.setOnClickListener(null);
    view2131297778 = null;

    this.target = null;
  }
}
