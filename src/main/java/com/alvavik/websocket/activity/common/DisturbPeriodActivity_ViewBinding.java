/*
 * Connects DisturbPeriodActivity to its layout. The constructor looks up the title bar and both
 * time labels in the source view and stores them in the activity's fields. It then attaches click
 * listeners to the two time rows, which forward to the activity's onClick. unbind reverses all of
 * this and may run only once.
 */
package com.alvavik.websocket.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class DisturbPeriodActivity_ViewBinding<T extends DisturbPeriodActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listeners from the rows.
   */
  private View startTimeView;

  private View endTimeView;

  @UiThread
  public DisturbPeriodActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.period_title, "field 'titleBar'", MyTitleBar.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.period_start_time_tv, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.period_end_time_tv, "field 'mEndTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.period_start_time_rl, "method 'onClick'");
    startTimeView = view;
    // The clicked row is passed to the activity's onClick, which switches on its id to choose the
    // start or end picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_end_time_rl, "method 'onClick'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mStartTv = null;
    target.mEndTv = null;

    // Removing the listeners drops the rows' references to the anonymous listeners, which hold the
    // activity.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;

    this.target = null;
  }
}
