/*
 * Connects LightTimerFragment's annotated fields and its onClick handler to the inflated layout.
 * The constructor finds each required view by id in source, casts it, assigns it to target and
 * gives the six clickable views debounced listeners that call target.onClick. unbind clears those
 * fields and listeners and can run only once.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.TickView;

public class LightTimerFragment_ViewBinding<T extends LightTimerFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View viewStatusStart;

  private View viewStatusStop;

  private View view30s;

  private View view1m;

  private View view5m;

  private View view30m;

  @UiThread
  public LightTimerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type causes a failure at bind time, and the quoted
    // description names the field in that error.
    target.lightTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.light_timer_status_tv, "field 'lightTimerStatusTv'", TextView.class);
    target.lightTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.light_timer_turn_on_cb, "field 'lightTimerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.light_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.light_timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.lightTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.light_timer_numberPicker_rl, "field 'lightTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.light_timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.light_timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.light_timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.lightTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.light_timer_tickView_rl, "field 'lightTimerTickViewRl'", RelativeLayout.class);
    target.lightTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.light_timer_key_ly, "field 'lightTimerKeyLy'", LinearLayout.class);
    // Start and Stop are both a field and a click target, so each is found once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.light_timer_status_start, "field 'lightTimerStatusStart' and method 'onClick'");
    target.lightTimerStatusStart = Utils.castView(view, R.id.light_timer_status_start, "field 'lightTimerStatusStart'", TextView.class);
    viewStatusStart = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap cannot start
    // or stop the timer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_status_stop, "field 'lightTimerStatusStop' and method 'onClick'");
    target.lightTimerStatusStop = Utils.castView(view, R.id.light_timer_status_stop, "field 'lightTimerStatusStop'", TextView.class);
    viewStatusStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timerLightPicLl = Utils.findRequiredViewAsType(source, R.id.timer_light_pic_ll, "field 'timerLightPicLl'", LinearLayout.class);
    target.mTickView = Utils.findRequiredViewAsType(source, R.id.light_timer_tickview, "field 'mTickView'", TickView.class);
    // The preset buttons have no field in the fragment; they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.light_timer_30s, "method 'onClick'");
    view30s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_1m, "method 'onClick'");
    view1m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_5m, "method 'onClick'");
    view5m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_30m, "method 'onClick'");
    view30m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lightTimerStatusTv = null;
    target.lightTimerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.lightTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.lightTimerTickViewRl = null;
    target.lightTimerKeyLy = null;
    target.lightTimerStatusStart = null;
    target.lightTimerStatusStop = null;
    target.timerLightPicLl = null;
    target.mTickView = null;

    // Removing each listener stops the views from holding a reference to the fragment.
    viewStatusStart.setOnClickListener(null);
    viewStatusStart = null;
    viewStatusStop.setOnClickListener(null);
    viewStatusStop = null;
    view30s.setOnClickListener(null);
    view30s = null;
    view1m.setOnClickListener(null);
    view1m = null;
    view5m.setOnClickListener(null);
    view5m = null;
    view30m.setOnClickListener(null);
    view30m = null;

    // Clearing target last marks the binding as cleared for the check above.
    this.target = null;
  }
}
