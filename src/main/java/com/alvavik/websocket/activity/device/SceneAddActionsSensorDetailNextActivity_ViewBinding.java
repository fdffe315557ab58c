/*
 * Binds SceneAddActionsSensorDetailNextActivity's nine fields to views in the inflated layout and
 * sends clicks on the four open/close rows to its onClick. Each field's view is looked up as
 * required and then cast to the field's type. The quoted field or method description names the
 * binding in the error raised if a view is missing or has the wrong type. The four clickable row
 * views are kept in the view2131296400-style fields so that unbind can detach their listeners.
 * unbind clears every field, every listener and the target itself, so it can run only once per
 * binding.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class SceneAddActionsSensorDetailNextActivity_ViewBinding<T extends SceneAddActionsSensorDetailNextActivity> implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the next three hold the four clickable rows, only so that unbind can clear
   * their click listeners.
   */
  private View view2131296400;

  private View view2131296375;

  private View view2131296402;

  private View view2131296377;

  @UiThread
  public SceneAddActionsSensorDetailNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actions_detail_title, "field 'titleBar'");
    target.titleBar = Utils.castView(view, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.actions_open_alert_iv, "field 'mOpenAlertIv'");
    target.mOpenAlertIv = Utils.castView(view, R.id.actions_open_alert_iv, "field 'mOpenAlertIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actions_close_alert_iv, "field 'mCloseAlertIv'");
    target.mCloseAlertIv = Utils.castView(view, R.id.actions_close_alert_iv, "field 'mCloseAlertIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actions_alert_ly, "field 'mAlertLy'");
    target.mAlertLy = Utils.castView(view, R.id.actions_alert_ly, "field 'mAlertLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.actions_open_light_iv, "field 'mOpenLightIv'");
    target.mOpenLightIv = Utils.castView(view, R.id.actions_open_light_iv, "field 'mOpenLightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actions_close_light_iv, "field 'mCloseLightIv'");
    target.mCloseLightIv = Utils.castView(view, R.id.actions_close_light_iv, "field 'mCloseLightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actions_light_ly, "field 'mLightLy'");
    target.mLightLy = Utils.castView(view, R.id.actions_light_ly, "field 'mLightLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.actions_light_brightness_seek_bar, "field 'mBrightBar'");
    target.mBrightBar = Utils.castView(view, R.id.actions_light_brightness_seek_bar, "field 'mBrightBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.actions_light_brightness_rl, "field 'mBrightnessRl'");
    target.mBrightnessRl = Utils.castView(view, R.id.actions_light_brightness_rl, "field 'mBrightnessRl'", RelativeLayout.class);
    // Click rows are looked up without a cast, because only View.setOnClickListener is needed on
    // them.
    view = Utils.findRequiredView(source, R.id.actions_open_alert_rl, "method 'onClick'");
    view2131296400 = view;
    // DebouncingOnClickListener filters quick repeat taps before forwarding. All four rows share
    // the one onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actions_close_alert_rl, "method 'onClick'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actions_open_light_rl, "method 'onClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actions_close_light_rl, "method 'onClick'");
    view2131296377 = view;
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
    // The target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mOpenAlertIv = null;
    target.mCloseAlertIv = null;
    target.mAlertLy = null;
    target.mOpenLightIv = null;
    target.mCloseLightIv = null;
    target.mLightLy = null;
    target.mBrightBar = null;
    target.mBrightnessRl = null;

    // Clearing the listeners drops the target reference that the anonymous classes captured, so
    // these views no longer hold on to the activity.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;

    this.target = null;
  }
}
