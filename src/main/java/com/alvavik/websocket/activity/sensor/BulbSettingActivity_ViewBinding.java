/*
 * Binds the title bar, switch check box, brightness bar and background layout into a
 * BulbSettingActivity and routes clicks on the check box to its onClick. unbind clears all four
 * fields and the check box's click listener, and may run only once.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;

public class BulbSettingActivity_ViewBinding<T extends BulbSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the check box view so unbind can detach the listener set on it.
   */
  private View view2131296573;

  @UiThread
  public BulbSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.bulb_setting_bar, "field 'titleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.bulb_switch_cb, "field 'mBulbSwitchCb' and method 'onClick'");
    target.mBulbSwitchCb = Utils.castView(view, R.id.bulb_switch_cb, "field 'mBulbSwitchCb'", CheckBox.class);
    view2131296573 = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so rapid taps do not each send a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mBrightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'mBrightSeekBar'", PlaySongProgressSeekBar.class);
    target.mBulbSettingRl = Utils.findRequiredViewAsType(source, R.id.bulb_setting_rl, "field 'mBulbSettingRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mBulbSwitchCb = null;
    target.mBrightSeekBar = null;
    target.mBulbSettingRl = null;

    // Detaches the listener so the released view no longer calls into the activity.
    view2131296573.setOnClickListener(null);
    view2131296573 = null;

    this.target = null;
  }
}
