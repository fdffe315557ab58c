/*
 * Binds the version TextView and attaches click listeners to the login and sign-up layouts. Both
 * listeners forward to HomeActivity.onClick, which tells the two apart by view id. The two views
 * are kept in fields only so that unbind can detach their listeners later.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  private View loginRlView;
  private View signupRlView;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.alvavik_login_rl, "method 'onClick'");
    loginRlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alvavik_signup_rl, "method 'onClick'");
    signupRlView = view;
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

    target.ver = null;

    // Removing the listeners drops the anonymous classes' references to target, so the activity
    // can be collected after unbinding.
    loginRlView.setOnClickListener(null);
    loginRlView = null;
    signupRlView.setOnClickListener(null);
    signupRlView = null;

    this.target = null;
  }
}
