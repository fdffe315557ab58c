/*
 * Binds the four annotated fields of AddNewSensorFailureOrSuccessActivity to views under a layout
 * root, and routes ok-button taps to its onClick. unbind clears the fields and the listener.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNewSensorFailureOrSuccessActivity_ViewBinding<T extends AddNewSensorFailureOrSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the ok button's click listener.
   */
  private View mOkButtonView;

  @UiThread
  public AddNewSensorFailureOrSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, with the field named in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mFailed = Utils.findRequiredViewAsType(source, R.id.add_failed, "field 'mFailed'", TextView.class);
    target.mSuccess = Utils.findRequiredViewAsType(source, R.id.add_success, "field 'mSuccess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOkButton' and method 'onClick'");
    target.mOkButton = Utils.castView(view, R.id.ok_button, "field 'mOkButton'", TextView.class);
    mOkButtonView = view;
    // Debounced, so a rapid double tap on retry does not send two reset requests.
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
    // Guards against calling unbind twice, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mFailed = null;
    target.mSuccess = null;
    target.mOkButton = null;

    mOkButtonView.setOnClickListener(null);
    mOkButtonView = null;

    this.target = null;
  }
}
