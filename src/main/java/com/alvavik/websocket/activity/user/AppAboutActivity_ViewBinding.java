/*
 * Binds the version text field and sends clicks on the website, call and email rows to the
 * activity's onClick through debouncing listeners. unbind clears the field, removes the three
 * listeners and drops the target, so it can run only once.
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

public class AppAboutActivity_ViewBinding<T extends AppAboutActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable row is kept so that unbind can detach its listener.
   */
  private View view2131296316;

  private View view2131296294;

  private View view2131296296;

  @UiThread
  public AppAboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.about_website_rl, "method 'onClick'");
    view2131296316 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and forwards only the first click
    // to onClick, along with the clicked view so the switch can tell the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_call_rl, "method 'onClick'");
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_email_rl, "method 'onClick'");
    view2131296296 = view;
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
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTv = null;

    // Removing the listeners stops the rows from calling into an activity whose binding has been
    // released.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;

    this.target = null;
  }
}
