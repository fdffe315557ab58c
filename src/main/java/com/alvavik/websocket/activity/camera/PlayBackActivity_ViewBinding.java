/*
 * Binds the five views that PlayBackActivity uses from the source view tree into the activity's
 * fields, checking each one's presence and type. Only the status text receives a click listener,
 * and it calls the activity's onViewClicked() without passing the view. The status view is also
 * kept in this object so that unbind can remove its listener, after which the target is dropped
 * and any later unbind throws.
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
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.MyTitleBar;
import com.tutk.IOTC.Monitor;

public class PlayBackActivity_ViewBinding<T extends PlayBackActivity> implements Unbinder {
  protected T target;

  private View view2131297500;

  @UiThread
  public PlayBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_title, "field 'mTitle'", MyTitleBar.class);
    target.mMonitor = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_monitor, "field 'mMonitor'", Monitor.class);
    target.mMonitorRl = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_monitor_rl, "field 'mMonitorRl'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_back_portrait_status_tv, "field 'mStatusTv' and method 'onViewClicked'");
    target.mStatusTv = Utils.castView(view, R.id.play_back_portrait_status_tv, "field 'mStatusTv'", TextView.class);
    // Kept so unbind can still reach the view after the activity's mStatusTv field has been
    // cleared.
    view2131297500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // No view is passed on, because the activity's handler serves only this one view.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mMonitor = null;
    target.mMonitorRl = null;
    target.mLoading = null;
    target.mStatusTv = null;

    // The listener is removed through the stored reference because target.mStatusTv was set to
    // null just above.
    view2131297500.setOnClickListener(null);
    view2131297500 = null;

    this.target = null;
  }
}
