/*
 * Butter Knife binding for ModifyDeviceSettingActivity. The constructor looks up each annotated
 * view in source, stores it in the target's fields, and routes clicks on the two check boxes, the
 * name row and the next button to target.onClick. unbind clears those fields and listeners again.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ModifyDeviceSettingActivity_ViewBinding<T extends ModifyDeviceSettingActivity> implements Unbinder {
  protected T target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131297425;

  private View view2131296807;

  private View view2131297774;

  private View view2131296842;

  @UiThread
  public ModifyDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from source or the view has the wrong type, so
    // the layout must contain each of these ids.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.modify_titleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.deviceSettingName = Utils.findRequiredViewAsType(source, R.id.add_device_setting_name, "field 'deviceSettingName'", TextView.class);
    // Each check box is both stored in a field and wired for clicks, hence the combined
    // description used in the error message.
    view = Utils.findRequiredView(source, R.id.smart_cb, "field 'mSmartRb' and method 'onClick'");
    target.mSmartRb = Utils.castView(view, R.id.smart_cb, "field 'mSmartRb'", CheckBox.class);
    view2131297774 = view;
    // Each click is forwarded to target.onClick, which switches on the view id. The debouncing
    // listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.door_cb, "field 'mDoorRb' and method 'onClick'");
    target.mDoorRb = Utils.castView(view, R.id.door_cb, "field 'mDoorRb'", CheckBox.class);
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFunctionLl = Utils.findRequiredViewAsType(source, R.id.function_ll, "field 'mFunctionLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_next_btn, "method 'onClick'");
    view2131297425 = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myTitleBar = null;
    target.deviceSettingName = null;
    target.mSmartRb = null;
    target.mDoorRb = null;
    target.mFunctionLl = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    view2131297774.setOnClickListener(null);
    view2131297774 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131297425.setOnClickListener(null);
    view2131297425 = null;

    this.target = null;
  }
}
