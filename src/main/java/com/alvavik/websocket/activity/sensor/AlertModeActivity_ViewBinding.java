/*
 * Connects AlertModeActivity's annotated fields and click handler to the views under a given root
 * view, and can undo this. The constructor looks up each view by id, failing if a view is missing
 * or of the wrong type. It gives the condition and time rows debounced click listeners that
 * forward to target.onClick. unbind clears those fields and listeners and may be called only once.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AlertModeActivity_ViewBinding<T extends AlertModeActivity> implements Unbinder {
  protected T target;

  /**
   * The condition row is kept so that unbind can remove its listener.
   */
  private View view2131296496;

  /**
   * The time row is kept for the same purpose.
   */
  private View view2131296505;

  @UiThread
  public AlertModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alert_mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mConditionTv = Utils.findRequiredViewAsType(source, R.id.alert_mode_condition_value, "field 'mConditionTv'", TextView.class);
    // The row is looked up once and cast separately, so the same view fills the field, gets the
    // listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.alert_mode_condition_rl, "field 'mConditionRl' and method 'onClick'");
    target.mConditionRl = Utils.castView(view, R.id.alert_mode_condition_rl, "field 'mConditionRl'", RelativeLayout.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_mode_time_value, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alert_mode_time_rl, "field 'mTimeRl' and method 'onClick'");
    target.mTimeRl = Utils.castView(view, R.id.alert_mode_time_rl, "field 'mTimeRl'", RelativeLayout.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDeviceRv = Utils.findRequiredViewAsType(source, R.id.alert_mode_device_rv, "field 'mDeviceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mConditionTv = null;
    target.mConditionRl = null;
    target.mTimeTv = null;
    target.mTimeRl = null;
    target.mDeviceRv = null;

    // Removing the listeners stops the rows from reaching the activity through them.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;

    this.target = null;
  }
}
