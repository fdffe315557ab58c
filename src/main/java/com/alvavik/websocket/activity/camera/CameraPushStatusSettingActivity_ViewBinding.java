/*
 * Binds the push-setting screen's views into the activity's fields by id, failing at once if a
 * required view is missing or has the wrong type. The time row also gets a click listener that
 * forwards to the activity's onClick. unbind clears every bound field and that listener, and may
 * run only once.
 */
package com.alvavik.websocket.activity.camera;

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
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class CameraPushStatusSettingActivity_ViewBinding<T extends CameraPushStatusSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View view2131297021;

  @UiThread
  public CameraPushStatusSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.ipc_push_title, "field 'titleBar'", MyTitleBar.class);
    target.mFwdndTb = Utils.findRequiredViewAsType(source, R.id.ipc_push_fwdnd_tb, "field 'mFwdndTb'", ToggleButton.class);
    target.mFwdndTimeTv = Utils.findRequiredViewAsType(source, R.id.ipc_push_fwdnd_time_tv, "field 'mFwdndTimeTv'", TextView.class);
    // The time row is both a bound field and the click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ipc_push_fwdnd_time_rl, "field 'mFwdndTimeRl' and method 'onClick'");
    target.mFwdndTimeRl = Utils.castView(view, R.id.ipc_push_fwdnd_time_rl, "field 'mFwdndTimeRl'", RelativeLayout.class);
    view2131297021 = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so one tap
    // starts one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFwdndArrow = Utils.findRequiredView(source, R.id.ipc_push_fwdnd_arrow, "field 'mFwdndArrow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mFwdndTb = null;
    target.mFwdndTimeTv = null;
    target.mFwdndTimeRl = null;
    target.mFwdndArrow = null;

    view2131297021.setOnClickListener(null);
    view2131297021 = null;

    this.target = null;
  }
}
