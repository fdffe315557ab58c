/*
 * Binds RebootActivity's toggle and list fields and routes clicks on the save view to its onClick,
 * undoing all of it on unbind.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class RebootActivity_ViewBinding<T extends RebootActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the save view.
   */
  private View view2131296787;

  @UiThread
  public RebootActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRebootSwitchTb = Utils.findRequiredViewAsType(source, R.id.device_reboot_switch, "field 'mRebootSwitchTb'", ToggleButton.class);
    target.deviceRebootLv = Utils.findRequiredViewAsType(source, R.id.device_reboot_lv, "field 'deviceRebootLv'", ListView.class);
    view2131296787 = Utils.findRequiredView(source, R.id.device_reboot_save, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow too quickly after an earlier one, so
    // rapid taps do not start several saves.
    view2131296787.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRebootSwitchTb = null;
    target.deviceRebootLv = null;

    // Removing the listener stops a later tap from reaching an activity whose fields are already
    // null.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;

    this.target = null;
  }
}
