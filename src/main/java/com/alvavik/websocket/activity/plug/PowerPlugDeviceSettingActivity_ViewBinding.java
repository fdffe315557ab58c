/*
 * Binds the views of the device settings screen from a root view into fields of a
 * PowerPlugDeviceSettingActivity, and sends clicks on eight of those views to the activity's
 * single onClick method. The constructor finds each required view, casts it where the target field
 * has a specific type, and keeps a private reference to every clickable view so its listener can
 * be removed later. unbind undoes the work in reverse. It nulls the target's fields, detaches the
 * listeners, and drops the target, so it must run after the constructor and only once.
 */
package com.alvavik.websocket.activity.plug;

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
import com.alvavik.websocket.view.toggleButton.ToggleButton;

/**
 * Each view field below holds one clickable view. Some of these views have no field on the target,
 * so unbind can reach their listeners only through these references.
 */
public class PowerPlugDeviceSettingActivity_ViewBinding<T extends PowerPlugDeviceSettingActivity> implements Unbinder {
  protected T target;

  private View view2131296794;

  private View view2131296801;

  private View view2131296822;

  private View view2131296814;

  private View view2131296807;

  private View view2131296789;

  private View view2131296817;

  private View view2131296819;

  @UiThread
  public PowerPlugDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view only displays data, so it is bound without a listener.
    target.mSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mSettingNameTv'", TextView.class);
    // This view needs both a typed field and a click handler, so it is first found as a plain View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl' and method 'onClick'");
    target.mSettingEditSocketsRl = Utils.castView(view, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl'", RelativeLayout.class);
    view2131296794 = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after the
    // previous one. This stops a fast double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The master/slave row follows the same steps: a text field, then a layout that is both a
    // field and a click source.
    target.mSettingMasterSlaveTv = Utils.findRequiredViewAsType(source, R.id.device_setting_master_slave, "field 'mSettingMasterSlaveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl' and method 'onClick'");
    target.mSettingMasterSlaveRl = Utils.castView(view, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl'", RelativeLayout.class);
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mSettingVersionTv'", TextView.class);
    target.mSettingCurrent = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mSettingCurrent'", TextView.class);
    target.mSettingNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newVersion_tv, "field 'mSettingNewVersionTv'", TextView.class);
    // The update text is itself clickable, so it is cast to TextView rather than to a layout.
    view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdateDeviceTv' and method 'onClick'");
    target.mUpdateDeviceTv = Utils.castView(view, R.id.device_setting_update, "field 'mUpdateDeviceTv'", TextView.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootTv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_tv, "field 'mSettingRebootTv'", TextView.class);
    // The reboot switch uses the project's own ToggleButton type. The cast fails at bind time if
    // the layout uses a different class.
    target.mSettingRebootTb = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_switch, "field 'mSettingRebootTb'", ToggleButton.class);
    target.mSettingReboot = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot, "field 'mSettingReboot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl' and method 'onClick'");
    target.mSettingRebootRl = Utils.castView(view, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl'", RelativeLayout.class);
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootArrowIv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_arrow, "field 'mSettingRebootArrowIv'", ImageView.class);
    // These two views are bound as plain View with no cast, so any view class in the layout is
    // accepted.
    target.mSettingEditSocketsView = Utils.findRequiredView(source, R.id.device_setting_edit_sockets_view, "field 'mSettingEditSocketsView'");
    target.mSettingMasterSlaveView = Utils.findRequiredView(source, R.id.device_setting_master_slave_view, "field 'mSettingMasterSlaveView'");
    // This row has a click handler but no field on the target. The local reference kept here is
    // the only way to detach its listener later.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The about row, reset and theft rows below are also bound only for clicks. The activity's
    // onClick must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "method 'onClick'");
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "method 'onClick'");
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_theft_rl, "method 'onClick'");
    view2131296819 = view;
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
    // The target is copied into a local first, so the null check and the clearing below all work
    // on the same reference.
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSettingNameTv = null;
    target.mSettingEditSocketsRl = null;
    target.mSettingMasterSlaveTv = null;
    target.mSettingMasterSlaveRl = null;
    target.mSettingVersionTv = null;
    target.mSettingCurrent = null;
    target.mSettingNewVersionTv = null;
    target.mUpdateDeviceTv = null;
    target.mSettingRebootTv = null;
    target.mSettingRebootTb = null;
    target.mSettingReboot = null;
    target.mSettingRebootRl = null;
    target.mSettingRebootArrowIv = null;
    target.mSettingEditSocketsView = null;
    target.mSettingMasterSlaveView = null;

    // Listeners are removed from the stored references, which are the only handles for the views
    // that have no target field. Each reference is then nulled so this binding no longer holds the
    // views.
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;

    // Clearing target last is what makes the guard above reject any later call.
    this.target = null;
  }
}
