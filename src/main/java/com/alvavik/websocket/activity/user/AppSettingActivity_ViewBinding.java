/*
 * Binds the language label and the network-detection row, and sends clicks on five rows to the
 * activity's onClick through debouncing listeners. The network row is looked up once and serves
 * both as a field and as a click source. unbind nulls both fields, removes all five listeners and
 * drops the target, so a second call throws.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class AppSettingActivity_ViewBinding<T extends AppSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable row is kept so that unbind can remove its listener.
   */
  private View view2131297720;

  private View view2131297712;

  private View view2131297726;

  private View view2131297716;

  private View view2131297727;

  @UiThread
  public AppSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.activitySettingsLanguage = Utils.findRequiredViewAsType(source, R.id.activity_settings_language, "field 'activitySettingsLanguage'", TextView.class);
    View view;
    // One required lookup serves two bindings; its description names both the field and the
    // method, so an error message covers both.
    view = Utils.findRequiredView(source, R.id.setting_detect_network_rl, "field 'mDetectNetworkRl' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before it is stored in the field.
    target.mDetectNetworkRl = Utils.castView(view, R.id.setting_detect_network_rl, "field 'mDetectNetworkRl'", RelativeLayout.class);
    view2131297716 = view;
    // Debounced listener: rapid repeat clicks are suppressed, and the clicked view is passed on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help_rl, "method 'onClick'");
    view2131297720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onClick'");
    view2131297712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_language_rl, "method 'onClick'");
    view2131297726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_show_rl, "method 'onClick'");
    view2131297727 = view;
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
    // The guard rejects a repeated unbind before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activitySettingsLanguage = null;
    // The network row field is nulled here, but the same view's listener is removed below through
    // its own reference.
    target.mDetectNetworkRl = null;

    // Detaching each listener stops the rows from calling into the activity after the binding is
    // released.
    view2131297716.setOnClickListener(null);
    view2131297716 = null;
    view2131297720.setOnClickListener(null);
    view2131297720 = null;
    view2131297712.setOnClickListener(null);
    view2131297712 = null;
    view2131297726.setOnClickListener(null);
    view2131297726 = null;
    view2131297727.setOnClickListener(null);
    view2131297727 = null;

    // Clearing the target last arms the guard for any later unbind.
    this.target = null;
  }
}
