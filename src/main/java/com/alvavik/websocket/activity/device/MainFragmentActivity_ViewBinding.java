/*
 * Binds MainFragmentActivity's nine annotated views and routes clicks on the three tab layouts to
 * target.onClick. The constructor looks up each view in source and fails at once if an id is
 * missing or the view has the wrong type. It keeps the three layouts so that unbind can detach
 * their click listeners. unbind nulls every bound field and listener, and it can run only once per
 * binding.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class MainFragmentActivity_ViewBinding<T extends MainFragmentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this layout's click listener.
   */
  private View mDevicesLyView;

  private View mScenesLyView;

  private View mAutomationLyView;

  @UiThread
  public MainFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception thrown when the view is absent or
    // cannot be cast to the given class.
    target.mDevicesIv = Utils.findRequiredViewAsType(source, R.id.main_devices_iv, "field 'mDevicesIv'", ImageView.class);
    target.mDevicesTv = Utils.findRequiredViewAsType(source, R.id.main_devices_tv, "field 'mDevicesTv'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.main_devices_ly, "field 'mDevicesLy' and method 'onClick'");
    target.mDevicesLy = Utils.castView(view, R.id.main_devices_ly, "field 'mDevicesLy'", LinearLayout.class);
    mDevicesLyView = view;
    // The debouncing listener drops further clicks until the current one has been handled, then
    // hands the clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScenesIv = Utils.findRequiredViewAsType(source, R.id.main_scenes_iv, "field 'mScenesIv'", ImageView.class);
    target.mScenesTv = Utils.findRequiredViewAsType(source, R.id.main_scenes_tv, "field 'mScenesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_scenes_ly, "field 'mScenesLy' and method 'onClick'");
    target.mScenesLy = Utils.castView(view, R.id.main_scenes_ly, "field 'mScenesLy'", LinearLayout.class);
    mScenesLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAutomationIv = Utils.findRequiredViewAsType(source, R.id.main_automation_iv, "field 'mAutomationIv'", ImageView.class);
    target.mAutomationTv = Utils.findRequiredViewAsType(source, R.id.main_automation_tv, "field 'mAutomationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_automation_ly, "field 'mAutomationLy' and method 'onClick'");
    target.mAutomationLy = Utils.castView(view, R.id.main_automation_ly, "field 'mAutomationLy'", LinearLayout.class);
    mAutomationLyView = view;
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
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDevicesIv = null;
    target.mDevicesTv = null;
    target.mDevicesLy = null;
    target.mScenesIv = null;
    target.mScenesTv = null;
    target.mScenesLy = null;
    target.mAutomationIv = null;
    target.mAutomationTv = null;
    target.mAutomationLy = null;

    // Removing the listeners drops the layouts' references to the activity, so the activity is not
    // kept alive through its views.
    mDevicesLyView.setOnClickListener(null);
    mDevicesLyView = null;
    mScenesLyView.setOnClickListener(null);
    mScenesLyView = null;
    mAutomationLyView.setOnClickListener(null);
    mAutomationLyView = null;

    this.target = null;
  }
}
