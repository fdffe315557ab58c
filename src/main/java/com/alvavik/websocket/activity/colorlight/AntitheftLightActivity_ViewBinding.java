/*
 * Connects the activity's annotated view fields and its onClick handler to views found under a
 * given root view, and undoes all of it in unbind. The constructor assigns each field from its
 * view id and gives the start row, end row and confirm view click listeners that forward to the
 * activity's onClick. unbind clears the fields and the listeners, and may run only once.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class AntitheftLightActivity_ViewBinding<T extends AntitheftLightActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the clickable views so that unbind can detach their listeners.
   */
  private View view2131297563;

  private View view2131297559;

  private View view2131297560;

  @UiThread
  public AntitheftLightActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or a wrong type throws, and the message uses the
    // given description string.
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mDeviceRandomSwitch = Utils.findRequiredViewAsType(source, R.id.device_random_switch, "field 'mDeviceRandomSwitch'", ToggleButton.class);
    target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.random_week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
    target.mRandomEnabledRl = Utils.findRequiredViewAsType(source, R.id.random_enabled_rl, "field 'mRandomEnabledRl'", LinearLayout.class);
    target.mRandomTitleBar = Utils.findRequiredViewAsType(source, R.id.random_titleBar, "field 'mRandomTitleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.random_start_rl, "method 'onClick'");
    view2131297563 = view;
    // Butter Knife's debouncing listener drops further clicks that arrive in quick succession, so
    // a double tap reaches onClick only once.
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

  /**
   * Throws if called a second time, because target is nulled on the first call; detaching the
   * listeners keeps the views from still calling into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mDeviceRandomSwitch = null;
    target.weekRecyclerView = null;
    target.mRandomEnabledRl = null;
    target.mRandomTitleBar = null;

    view2131297563.setOnClickListener(null);
    view2131297563 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
  }
}
