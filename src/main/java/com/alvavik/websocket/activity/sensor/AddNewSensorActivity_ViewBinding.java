/*
 * Wires the annotated fields of AddNewSensorActivity to views under a given layout root, and
 * routes taps on the cancel button to the activity's onClick. unbind reverses every one of these
 * assignments.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNewSensorActivity_ViewBinding<T extends AddNewSensorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the cancel button.
   */
  private View mCancelButtonView;

  @UiThread
  public AddNewSensorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mAddSmartSense = Utils.findRequiredViewAsType(source, R.id.add_smart_sense, "field 'mAddSmartSense'", ImageView.class);
    target.mAddSmartProbe = Utils.findRequiredViewAsType(source, R.id.add_smart_probe, "field 'mAddSmartProbe'", ImageView.class);
    target.mAddSmartFingerIv = Utils.findRequiredViewAsType(source, R.id.add_smart_finger, "field 'mAddSmartFingerIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onClick'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
    mCancelButtonView = view;
    // The debouncing listener ignores further taps until the current one has been dispatched,
    // guarding against a double cancel request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.add_count_down, "field 'mCountDown'", TextView.class);
    target.mAddSecondStep = Utils.findRequiredViewAsType(source, R.id.add_second_step, "field 'mAddSecondStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mAddSmartSense = null;
    target.mAddSmartProbe = null;
    target.mAddSmartFingerIv = null;
    target.mCancelButton = null;
    target.mCountDown = null;
    target.mAddSecondStep = null;

    // Removing the listener stops the button from reaching the activity once bindings are cleared.
    mCancelButtonView.setOnClickListener(null);
    mCancelButtonView = null;

    this.target = null;
  }
}
