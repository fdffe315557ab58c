/*
 * Hooks the login form to LoginActivity. The text inputs, check boxes, avatar and divider become
 * activity fields. The clear buttons, the account selector, the forgot-password view, the
 * login_facebook, login_google, login_weChat and login_qq views, and the sign-in and login views
 * all forward debounced taps to the single onClick. Clickable views are also kept in private
 * holders, so unbind can detach each listener after nulling the activity fields; seven of them
 * exist only as holders. unbind runs once and ends with target null.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.CircularImageView;

/**
 * Binds the login form and routes taps on its buttons and links to LoginActivity.onClick.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Private holders of the clickable views, used only by unbind to remove the listeners.
   */
  private View loginAccountCleanView;

  private View loginPasswordCleanView;

  private View loginAccountSelectView;

  private View loginForgetPasswordView;

  private View loginFacebookView;

  private View loginGoogleView;

  private View loginWeChatView;

  private View loginQqView;

  private View loginSignInView;

  private View loginLoginView;

  /**
   * Every lookup is required: a missing or mistyped id makes the constructor throw, naming the
   * field or method from its description.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'mAccountEt'", EditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPwdEt'", EditText.class);
    target.mVisibleCb = Utils.findRequiredViewAsType(source, R.id.login_visible_cb, "field 'mVisibleCb'", CheckBox.class);
    target.automaticLoginCb = Utils.findRequiredViewAsType(source, R.id.login_auto_login_cb, "field 'automaticLoginCb'", CheckBox.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.login_avatar_iv, "field 'avatarIv'", CircularImageView.class);
    // The clear buttons are cast to Button, and the account selector to ImageButton, after the
    // plain View is taken for the listener.
    view = Utils.findRequiredView(source, R.id.login_account_clean, "field 'loginAccountClean' and method 'onClick'");
    target.loginAccountClean = Utils.castView(view, R.id.login_account_clean, "field 'loginAccountClean'", Button.class);
    loginAccountCleanView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until its posted
    // re-enable runs, so a double tap on login reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password_clean, "field 'loginPasswordClean' and method 'onClick'");
    target.loginPasswordClean = Utils.castView(view, R.id.login_password_clean, "field 'loginPasswordClean'", Button.class);
    loginPasswordCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_account_select, "field 'loginAccountSelect' and method 'onClick'");
    target.loginAccountSelect = Utils.castView(view, R.id.login_account_select, "field 'loginAccountSelect'", ImageButton.class);
    loginAccountSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lineVw is kept as a plain View, so no cast or type check happens.
    target.lineVw = Utils.findRequiredView(source, R.id.login_line, "field 'lineVw'");
    // From here on the views are bound by method only; onClick must tell them apart by id, and the
    // activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    loginForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_facebook, "method 'onClick'");
    loginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_google, "method 'onClick'");
    loginGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weChat, "method 'onClick'");
    loginWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sign_in, "method 'onClick'");
    loginSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login, "method 'onClick'");
    loginLoginView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the nine activity fields set in the constructor; the method-only views are not among
    // them.
    target.mAccountEt = null;
    target.mPwdEt = null;
    target.mVisibleCb = null;
    target.automaticLoginCb = null;
    target.avatarIv = null;
    target.loginAccountClean = null;
    target.loginPasswordClean = null;
    target.loginAccountSelect = null;
    target.lineVw = null;

    // Listeners are removed through the holders, which still reference the views after the fields
    // above are null.
    loginAccountCleanView.setOnClickListener(null);
    loginAccountCleanView = null;
    loginPasswordCleanView.setOnClickListener(null);
    loginPasswordCleanView = null;
    loginAccountSelectView.setOnClickListener(null);
    loginAccountSelectView = null;
    loginForgetPasswordView.setOnClickListener(null);
    loginForgetPasswordView = null;
    loginFacebookView.setOnClickListener(null);
    loginFacebookView = null;
    loginGoogleView.setOnClickListener(null);
    loginGoogleView = null;
    loginWeChatView.setOnClickListener(null);
    loginWeChatView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginSignInView.setOnClickListener(null);
    loginSignInView = null;
    loginLoginView.setOnClickListener(null);
    loginLoginView = null;

    // Nulled last, so a second unbind fails the check at the top with IllegalStateException.
    this.target = null;
  }
}
