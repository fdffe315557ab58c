/*
 * Fills UpdateDeviceActivity's progress ring, name label and next button from the given view tree,
 * and routes clicks on that button to its onClick. The constructor looks up each required view and
 * installs a debouncing listener. unbind nulls the fields and removes the listener, and calling it
 * a second time throws.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.RoundProgressBar;

public class UpdateDeviceActivity_ViewBinding<T extends UpdateDeviceActivity> implements Unbinder {
  protected T target;

  private View updateDeviceNextBtnView;

  @UiThread
  public UpdateDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.roundProgressbar = Utils.findRequiredViewAsType(source, R.id.round_progressbar, "field 'roundProgressbar'", RoundProgressBar.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_Name_tv, "field 'deviceNameTv'", TextView.class);
    View view;
    // The button view is assigned to updateDeviceNextBtn and also kept here, so unbind can still
    // clear its listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn' and method 'onClick'");
    target.updateDeviceNextBtn = Utils.castView(view, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn'", TextView.class);
    updateDeviceNextBtnView = view;
    // The debouncing listener ignores clicks that come before it re-enables, which keeps one tap
    // from starting two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.roundProgressbar = null;
    target.deviceNameTv = null;
    target.updateDeviceNextBtn = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    updateDeviceNextBtnView.setOnClickListener(null);
    updateDeviceNextBtnView = null;

    this.target = null;
  }
}
