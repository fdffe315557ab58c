/*
 * Binds WifilightSettingActivity's annotated fields to views in the given source layout and routes
 * their clicks. The constructor looks up each required view by id and casts it to the field's
 * type. For the seven clickable views, it installs a DebouncingOnClickListener that forwards to
 * onViewClicked and keeps that view in its own field. unbind clears the activity's twelve view
 * fields, removes the seven listeners and drops the target. A second unbind then throws.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class WifilightSettingActivity_ViewBinding<T extends WifilightSettingActivity> implements Unbinder {
  /**
   * Activity being bound. It is set to null at the end of unbind, and that null is how a repeated
   * unbind is caught.
   */
  protected T target;

  /**
   * This field and the six after it each hold one clickable view, so unbind can remove that view's
   * listener after the activity's fields are cleared.
   */
  private View view2131297147;

  private View view2131297989;

  private View view2131297994;

  private View view2131297982;

  private View view2131297992;

  private View view2131297986;

  private View view2131297984;

  @UiThread
  public WifilightSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView, and reports the field's name if
    // it is not.
    target.mIvlLeftGoBack = Utils.castView(view, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    view2131297147 = view;
    // The debouncing listener drops further clicks that arrive before the first one is handled. A
    // quick double tap therefore calls onViewClicked only once, for example starting one settings
    // screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only show or hide content get no listener and need no field here, so unbind only
    // sets them to null on the activity.
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    target.mWifiLightSettingNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_light_setting_name_tv, "field 'mWifiLightSettingNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_light_setting_name_rl, "field 'mWifiLightSettingNameRl' and method 'onViewClicked'");
    target.mWifiLightSettingNameRl = Utils.castView(view, R.id.wifi_light_setting_name_rl, "field 'mWifiLightSettingNameRl'", RelativeLayout.class);
    view2131297989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiLightNowVerTv = Utils.findRequiredViewAsType(source, R.id.wifi_light_now_ver_tv, "field 'mWifiLightNowVerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_light_ver_isupdate_tv, "field 'mWifiLightVerIsupdateTv' and method 'onViewClicked'");
    target.mWifiLightVerIsupdateTv = Utils.castView(view, R.id.wifi_light_ver_isupdate_tv, "field 'mWifiLightVerIsupdateTv'", TextView.class);
    view2131297994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_light_no_need_current, "field 'mWifiLightNoNeedCurrent' and method 'onViewClicked'");
    target.mWifiLightNoNeedCurrent = Utils.castView(view, R.id.wifi_light_no_need_current, "field 'mWifiLightNoNeedCurrent'", TextView.class);
    view2131297982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiLightNewVerTv = Utils.findRequiredViewAsType(source, R.id.wifi_light_new_ver_tv, "field 'mWifiLightNewVerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_light_settting_burglar_rl, "field 'mWifiLightSetttingBurglarRl' and method 'onViewClicked'");
    target.mWifiLightSetttingBurglarRl = Utils.castView(view, R.id.wifi_light_settting_burglar_rl, "field 'mWifiLightSetttingBurglarRl'", RelativeLayout.class);
    view2131297992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_light_setting_about_rl, "field 'mWifiLightSettingAboutRl' and method 'onViewClicked'");
    target.mWifiLightSettingAboutRl = Utils.castView(view, R.id.wifi_light_setting_about_rl, "field 'mWifiLightSettingAboutRl'", RelativeLayout.class);
    view2131297986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_light_reset_tv, "field 'mWifiLightResetTv' and method 'onViewClicked'");
    target.mWifiLightResetTv = Utils.castView(view, R.id.wifi_light_reset_tv, "field 'mWifiLightResetTv'", TextView.class);
    view2131297984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. Without this guard, the second call would reach the view
    // fields below after they were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mWifiLightSettingNameTv = null;
    target.mWifiLightSettingNameRl = null;
    target.mWifiLightNowVerTv = null;
    target.mWifiLightVerIsupdateTv = null;
    target.mWifiLightNoNeedCurrent = null;
    target.mWifiLightNewVerTv = null;
    target.mWifiLightSetttingBurglarRl = null;
    target.mWifiLightSettingAboutRl = null;
    target.mWifiLightResetTv = null;

    // Removing each listener breaks the link from the view to this listener, which refers to the
    // activity.
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
    view2131297994.setOnClickListener(null);
    view2131297994 = null;
    view2131297982.setOnClickListener(null);
    view2131297982 = null;
    view2131297992.setOnClickListener(null);
    view2131297992 = null;
    view2131297986.setOnClickListener(null);
    view2131297986 = null;
    view2131297984.setOnClickListener(null);
    view2131297984 = null;

    // Cleared last, after all the work above, so that only a fully finished unbind makes the next
    // call fail the guard.
    this.target = null;
  }
}
