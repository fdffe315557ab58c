/*
 * Binds the melody-light action screen's title bar, state radio group, colour bar, brightness bar,
 * flashing toggle, light row, sound label and sound row into the target activity, and routes taps
 * on the sound row to the target's onClick. Unbind nulls every bound field, detaches the click
 * listener and may run only once.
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

public class SceneAddActionsMelodyLightDetailActivity_ViewBinding<T extends SceneAddActionsMelodyLightDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after the target's own field is cleared.
   */
  private View soundRlView;

  @UiThread
  public SceneAddActionsMelodyLightDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'titleBar'", MyTitleBar.class);
    target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.action_light_status_rg, "field 'mGroupRg'", RadioGroup.class);
    target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_light_colorBar, "field 'mColorBar'", ColorBar.class);
    target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_light_bright_seek_bar, "field 'mBrightBar'", SeekBar.class);
    target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_light_flashing_switch, "field 'mFlashingSwitch'", ToggleButton.class);
    target.mLightRl = Utils.findRequiredViewAsType(source, R.id.action_light_rl, "field 'mLightRl'", RelativeLayout.class);
    target.mSoundValue = Utils.findRequiredViewAsType(source, R.id.action_sound_value, "field 'mSoundValue'", TextView.class);
    View view;
    // The sound row is looked up once, then both cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.action_sound_rl, "field 'mSoundRl' and method 'onClick'");
    target.mSoundRl = Utils.castView(view, R.id.action_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
    soundRlView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so a double tap
    // opens the sound screen once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.mGroupRg = null;
    target.mColorBar = null;
    target.mBrightBar = null;
    target.mFlashingSwitch = null;
    target.mLightRl = null;
    target.mSoundValue = null;
    target.mSoundRl = null;

    // Clearing the listener stops the view from holding the target through the anonymous class
    // after unbind.
    soundRlView.setOnClickListener(null);
    soundRlView = null;

    this.target = null;
  }
}
