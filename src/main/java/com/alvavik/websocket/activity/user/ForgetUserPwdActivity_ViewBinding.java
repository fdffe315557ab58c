/*
 * Butter Knife binding for ForgetUserPwdActivity. The constructor finds each required view in
 * source by id, casts it and stores it on the target, then wires the three clear buttons and the
 * two action buttons to the target's onClick through DebouncingOnClickListener. The clickable
 * views are kept in fields so unbind can detach their listeners. unbind may run only once: it
 * nulls the target's fields and the listeners, and a second call throws.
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

public class ForgetUserPwdActivity_ViewBinding<T extends ForgetUserPwdActivity> implements Unbinder {
  protected T target;

  private View emailCleanView;

  private View passwordCleanView;

  private View confirmPasswordCleanView;

  private View getCodeView;

  private View sendPwdView;

  @UiThread
  public ForgetUserPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with the quoted field description; the email
    // field comes from R.id.email_btn and is cast to EditText.
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_btn, "field 'emailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_clean_btn, "field 'emailCleanBtn' and method 'onClick'");
    target.emailCleanBtn = Utils.castView(view, R.id.email_clean_btn, "field 'emailCleanBtn'", Button.class);
    emailCleanView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_clean_btn, "field 'passwordCleanBtn' and method 'onClick'");
    target.passwordCleanBtn = Utils.castView(view, R.id.password_clean_btn, "field 'passwordCleanBtn'", Button.class);
    passwordCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_btn, "field 'confirmPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_password_clean_btn, "field 'confirmPasswordCleanBtn' and method 'onClick'");
    target.confirmPasswordCleanBtn = Utils.castView(view, R.id.confirm_password_clean_btn, "field 'confirmPasswordCleanBtn'", Button.class);
    confirmPasswordCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.error_hint_tv, "field 'errorHintTv'", TextView.class);
    // The action buttons have no field on the target, so only the listener is set and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.getCodePwd_btn, "method 'onClick'");
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendPwd_btn, "method 'onClick'");
    sendPwdView = view;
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
    // Guards against a second unbind, which would otherwise hit the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailEt = null;
    target.emailCleanBtn = null;
    target.codeEt = null;
    target.passwordEt = null;
    target.passwordCleanBtn = null;
    target.confirmPasswordEt = null;
    target.confirmPasswordCleanBtn = null;
    target.errorHintTv = null;

    // Removing the listeners means the views no longer reference the target after unbind.
    emailCleanView.setOnClickListener(null);
    emailCleanView = null;
    passwordCleanView.setOnClickListener(null);
    passwordCleanView = null;
    confirmPasswordCleanView.setOnClickListener(null);
    confirmPasswordCleanView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sendPwdView.setOnClickListener(null);
    sendPwdView = null;

    this.target = null;
  }
}
