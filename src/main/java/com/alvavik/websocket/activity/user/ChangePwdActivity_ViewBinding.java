/*
 * Connects ChangePwdActivity to its layout. The constructor looks up each required view in source,
 * stores it in the activity's fields, and attaches click listeners that forward to target.onClick.
 * The four number-named fields keep the clickable views so that unbind can detach their listeners.
 * unbind reverses all of this and can succeed only once per binding.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  /**
   * The activity that receives the views; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Clear button of the current-password field, kept for unbind. The next three fields hold the
   * new-password clear button, the confirm clear button and the OK button.
   */
  private View view2131296643;

  private View view2131296645;

  private View view2131296641;

  private View view2131296646;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw when the id is absent, naming the field or method
    // from the quoted text in the message, so a layout lacking any of these views fails here
    // rather than later.
    target.mCurrentPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_current_password, "field 'mCurrentPwdTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_current_password_clean, "field 'mdCurrentPwdCleanTv' and method 'onClick'");
    target.mdCurrentPwdCleanTv = Utils.castView(view, R.id.change_password_current_password_clean, "field 'mdCurrentPwdCleanTv'", Button.class);
    view2131296643 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_new_password, "field 'mNewPwdTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_new_password_clean, "field 'mNewPwdCleanTv' and method 'onClick'");
    target.mNewPwdCleanTv = Utils.castView(view, R.id.change_password_new_password_clean, "field 'mNewPwdCleanTv'", Button.class);
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConfirmNewPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_new_password, "field 'mConfirmNewPwdTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_confirm_new_password_clean, "field 'mConfirmNewPwdCleanTv' and method 'onClick'");
    target.mConfirmNewPwdCleanTv = Utils.castView(view, R.id.change_password_confirm_new_password_clean, "field 'mConfirmNewPwdCleanTv'", Button.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.error_hint = Utils.findRequiredViewAsType(source, R.id.error_hint, "field 'error_hint'", TextView.class);
    // The OK button is bound only for its click, so no field of the activity receives it.
    view = Utils.findRequiredView(source, R.id.change_password_ok, "method 'onClick'");
    view2131296646 = view;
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
    // A second call finds target already null and throws instead of touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurrentPwdTv = null;
    target.mdCurrentPwdCleanTv = null;
    target.mNewPwdTv = null;
    target.mNewPwdCleanTv = null;
    target.mConfirmNewPwdTv = null;
    target.mConfirmNewPwdCleanTv = null;
    target.error_hint = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;

    this.target = null;
  }
}
