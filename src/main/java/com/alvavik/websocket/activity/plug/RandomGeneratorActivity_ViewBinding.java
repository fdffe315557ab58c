/*
 * Binds RandomGeneratorActivity's views for Butter Knife. The constructor looks up each required
 * view in source by id, casts it to its field's type and stores it on the target. It also routes
 * clicks on the four clickable views to target.onClick through a debouncing listener. Those views
 * are kept here so unbind can detach their listeners, and unbind clears every field it set and can
 * run only once.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class RandomGeneratorActivity_ViewBinding<T extends RandomGeneratorActivity> implements Unbinder {
  /**
   * Cleared in unbind; its null state is how a second unbind is detected.
   */
  protected T target;

  /**
   * References to the four clickable views, held only so unbind can remove their listeners.
   */
  private View view2131297565;

  private View view2131297559;

  private View view2131297560;

  private View view2131297563;

  @UiThread
  public RandomGeneratorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mDeviceRandomSwitch = Utils.findRequiredViewAsType(source, R.id.device_random_switch, "field 'mDeviceRandomSwitch'", ToggleButton.class);
    target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.random_week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
    target.mRandomEnabledRl = Utils.findRequiredViewAsType(source, R.id.random_enabled_rl, "field 'mRandomEnabledRl'", LinearLayout.class);
    target.mRandomTitleBar = Utils.findRequiredViewAsType(source, R.id.random_titleBar, "field 'mRandomTitleBar'", MyTitleBar.class);
    target.mStartStripPortTv = Utils.findRequiredViewAsType(source, R.id.start_strip_port_tv, "field 'mStartStripPortTv'", TextView.class);
    // This row is both a bound field and a click source, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.random_strip_rl, "field 'mRandomStripRl' and method 'onClick'");
    target.mRandomStripRl = Utils.castView(view, R.id.random_strip_rl, "field 'mRandomStripRl'", RelativeLayout.class);
    view2131297565 = view;
    // Each handler passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_start_rl, "method 'onClick'");
    view2131297563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_end_rl, "method 'onClick'");
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_ok_tv, "method 'onClick'");
    view2131297560 = view;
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
    // A second call fails here instead of touching view fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mDeviceRandomSwitch = null;
    target.weekRecyclerView = null;
    target.mRandomEnabledRl = null;
    target.mRandomTitleBar = null;
    target.mStartStripPortTv = null;
    target.mRandomStripRl = null;

    // Detach the listeners so the views stop holding references to the target.
    view2131297565.setOnClickListener(null);
    view2131297565 = null;
    view2131297563.setOnClickListener(null);
    view2131297563 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;

    this.target = null;
  }
}
