/*
 * Connects the temperature-light action screen's fields to views inside a given source view, and
 * wires the delay-time row to the screen's onViewClicked. unbind later undoes this. The
 * constructor must run before the screen uses any of these fields. unbind clears the fields,
 * detaches the click listener and drops the screen reference, so a second unbind call throws.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class SceneAddActionsTemperatureLightDetailActivity_ViewBinding<T extends SceneAddActionsTemperatureLightDetailActivity> implements Unbinder {
  /**
   * The screen whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Keeps the delay-time row so unbind can remove the click listener attached to it.
   */
  private View view2131296414;

  @UiThread
  public SceneAddActionsTemperatureLightDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup here is required. A missing id or a view of the wrong class makes the lookup
    // throw, with the field's name in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_title, "field 'titleBar'", MyTitleBar.class);
    target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_status_rg, "field 'mGroupRg'", RadioGroup.class);
    target.mTempBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_seek_bar, "field 'mTempBar'", SeekBar.class);
    target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_bright_seek_bar, "field 'mBrightBar'", SeekBar.class);
    target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_flashing_switch, "field 'mFlashingSwitch'", ToggleButton.class);
    target.mTempValueTv = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_value, "field 'mTempValueTv'", TextView.class);
    // The delay-time row is looked up once as a plain View. That one object is then cast into
    // mTimeRl, remembered for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.actions_temperature_light_delay_time_rl, "field 'mTimeRl' and method 'onViewClicked'");
    target.mTimeRl = Utils.castView(view, R.id.actions_temperature_light_delay_time_rl, "field 'mTimeRl'", RelativeLayout.class);
    view2131296414 = view;
    // The debouncing listener ignores clicks that arrive too soon after another, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTimeHintTv = Utils.findRequiredViewAsType(source, R.id.actions_temperature_light_delay_time_hint, "field 'mTimeHintTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.actions_temperature_light_delay_time, "field 'mTimeTv'", TextView.class);
    target.mTempSwitchTb = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_temp_switch, "field 'mTempSwitchTb'", ToggleButton.class);
    target.mTempSwitchRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_temp_switch_rl, "field 'mTempSwitchRl'", RelativeLayout.class);
    target.mTempRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_rl, "field 'mTempRl'", RelativeLayout.class);
    target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_colorBar, "field 'mColorBar'", ColorBar.class);
    target.mColorRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_rl, "field 'mColorRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mGroupRg = null;
    target.mTempBar = null;
    target.mBrightBar = null;
    target.mFlashingSwitch = null;
    target.mTempValueTv = null;
    target.mTimeRl = null;
    target.mTimeHintTv = null;
    target.mTimeTv = null;
    target.mTempSwitchTb = null;
    target.mTempSwitchRl = null;
    target.mTempRl = null;
    target.mColorBar = null;
    target.mColorRl = null;

    // Removing the listener breaks the link from the row back to the screen; the stored row is
    // then dropped as well.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;

    this.target = null;
  }
}
