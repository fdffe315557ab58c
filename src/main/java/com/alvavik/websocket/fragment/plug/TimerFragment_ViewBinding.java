/*
 * Wires a TimerFragment's fields to views in its inflated layout, sends clicks on six views to the
 * fragment's onClick, and undoes all of this in unbind. The constructor looks up each required
 * view by resource id and casts it to the field's type. It also keeps the six clickable views in
 * private fields so unbind can detach their listeners. unbind clears every bound field on the
 * target, removes each click listener and drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.alvavik.websocket.fragment.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.TickView;

public class TimerFragment_ViewBinding<T extends TimerFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each of the six private View fields holds one clickable view so unbind can remove its
   * listener; they are set only in the constructor.
   */
  private View view2131297753;

  private View view2131297749;

  private View view2131297756;

  private View view2131297751;

  private View view2131297764;

  private View view2131297765;

  @UiThread
  public TimerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain fields are looked up and cast in one step; the string is used only in the error
    // message when the lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.timer_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_status_tv, "field 'mTimerStatusTv'", TextView.class);
    target.sixPortOnePortTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_turn_on_cb, "field 'sixPortOnePortTimerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.mTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_numberPicker_rl, "field 'mTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.mTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_tickView_rl, "field 'mTimerTickViewRl'", RelativeLayout.class);
    target.mTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_key_ly, "field 'mTimerKeyLy'", LinearLayout.class);
    // Start and stop are each bound to a field and also given a click listener, so they use the
    // two-step findRequiredView then castView form.
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv' and method 'onClick'");
    target.mTimerStatusStartTv = Utils.castView(view, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv'", TextView.class);
    view2131297764 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share target.onClick, which receives the clicked view so it can
        // tell them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv' and method 'onClick'");
    target.mTimerStatusStopTv = Utils.castView(view, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv'", TextView.class);
    view2131297765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sixPortOnePortLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_ly, "field 'sixPortOnePortLy'", LinearLayout.class);
    target.mTimerSixRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_six_recyclerView, "field 'mTimerSixRecyclerView'", RecyclerView.class);
    target.mPlugTimeSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_timer_SwipeRefresh, "field 'mPlugTimeSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTimePlugSixPicLl = Utils.findRequiredViewAsType(source, R.id.timer_plug_six_pic_ll, "field 'mTimePlugSixPicLl'", LinearLayout.class);
    target.mTickView = Utils.findRequiredViewAsType(source, R.id.six_timer_tickview, "field 'mTickView'", TickView.class);
    // The 30s, 1m, 5m and 30m views have no field on the fragment; only their listener is
    // installed.
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30s, "method 'onClick'");
    view2131297753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_1m, "method 'onClick'");
    view2131297749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_5m, "method 'onClick'");
    view2131297756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30m, "method 'onClick'");
    view2131297751 = view;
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
    // Copied to a local so the null check and the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the fragment drop its view references once its view is gone; fragment
    // code that reads these fields afterwards sees null.
    target.titleBar = null;
    target.mTimerStatusTv = null;
    target.sixPortOnePortTimerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.mTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.mTimerTickViewRl = null;
    target.mTimerKeyLy = null;
    target.mTimerStatusStartTv = null;
    target.mTimerStatusStopTv = null;
    target.sixPortOnePortLy = null;
    target.mTimerSixRecyclerView = null;
    target.mPlugTimeSwipeRefresh = null;
    target.mTimePlugSixPicLl = null;
    target.mTickView = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the target.
    view2131297764.setOnClickListener(null);
    view2131297764 = null;
    view2131297765.setOnClickListener(null);
    view2131297765 = null;
    view2131297753.setOnClickListener(null);
    view2131297753 = null;
    view2131297749.setOnClickListener(null);
    view2131297749 = null;
    view2131297756.setOnClickListener(null);
    view2131297756 = null;
    view2131297751.setOnClickListener(null);
    view2131297751 = null;

    // Marks the binding as cleared, so a second unbind call fails the check above.
    this.target = null;
  }
}
