/*
 * Binds fifteen view fields of AlertModeStrobeSirenSettingActivity from a root view and routes
 * clicks on the six light and sound level buttons to its onClick(View). The constructor looks up
 * each view by id and assigns it to the target. For each level button, it also stores the view in
 * its own field and attaches a debouncing listener. unbind nulls every target field, detaches
 * those six listeners and drops the target, so it can succeed only once per binding.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class AlertModeStrobeSirenSettingActivity_ViewBinding<T extends AlertModeStrobeSirenSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six view fields holds one level button only so unbind can remove its listener.
   */
  private View view2131297818;

  private View view2131297819;

  private View view2131297817;

  private View view2131297833;

  private View view2131297834;

  private View view2131297832;

  @UiThread
  public AlertModeStrobeSirenSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the quoted field when the id is missing or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.strobe_siren_bar, "field 'titleBar'", MyTitleBar.class);
    target.mEnableTb = Utils.findRequiredViewAsType(source, R.id.strobe_siren_enable_tb, "field 'mEnableTb'", ToggleButton.class);
    target.mModeOneRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_one, "field 'mModeOneRb'", RadioButton.class);
    target.mModeTwoRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_two, "field 'mModeTwoRb'", RadioButton.class);
    target.mModeThreeRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_three, "field 'mModeThreeRb'", RadioButton.class);
    target.mModeRg = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_rg, "field 'mModeRg'", RadioGroup.class);
    // A button that is both a field and a click source is found once as a View, then cast for the
    // field, so one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.strobe_light_low_rb, "field 'mLightLowRb' and method 'onClick'");
    target.mLightLowRb = Utils.castView(view, R.id.strobe_light_low_rb, "field 'mLightLowRb'", RadioButton.class);
    view2131297818 = view;
    // The clicked view is passed on, because onClick switches on its id and reads its tag to get
    // the level.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_light_middle_rb, "field 'mLightMiddleRb' and method 'onClick'");
    target.mLightMiddleRb = Utils.castView(view, R.id.strobe_light_middle_rb, "field 'mLightMiddleRb'", RadioButton.class);
    view2131297819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_light_high_rb, "field 'mLightHighRb' and method 'onClick'");
    target.mLightHighRb = Utils.castView(view, R.id.strobe_light_high_rb, "field 'mLightHighRb'", RadioButton.class);
    view2131297817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row containers are bound without listeners; the activity only toggles their visibility
    // by mode.
    target.mLightRl = Utils.findRequiredViewAsType(source, R.id.alarm_light_rl, "field 'mLightRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.strobe_sound_low_rb, "field 'mSoundLowRb' and method 'onClick'");
    target.mSoundLowRb = Utils.castView(view, R.id.strobe_sound_low_rb, "field 'mSoundLowRb'", RadioButton.class);
    view2131297833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_sound_middle_rb, "field 'mSoundMiddleRb' and method 'onClick'");
    target.mSoundMiddleRb = Utils.castView(view, R.id.strobe_sound_middle_rb, "field 'mSoundMiddleRb'", RadioButton.class);
    view2131297834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_sound_high_rb, "field 'mSoundHighRb' and method 'onClick'");
    target.mSoundHighRb = Utils.castView(view, R.id.strobe_sound_high_rb, "field 'mSoundHighRb'", RadioButton.class);
    view2131297832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last two lookups run after all listeners are attached, so a missing id here still
    // fails construction.
    target.mSoundRl = Utils.findRequiredViewAsType(source, R.id.alarm_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
    target.mSetLy = Utils.findRequiredViewAsType(source, R.id.strobe_siren_set_ly, "field 'mSetLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mEnableTb = null;
    target.mModeOneRb = null;
    target.mModeTwoRb = null;
    target.mModeThreeRb = null;
    target.mModeRg = null;
    target.mLightLowRb = null;
    target.mLightMiddleRb = null;
    target.mLightHighRb = null;
    target.mLightRl = null;
    target.mSoundLowRb = null;
    target.mSoundMiddleRb = null;
    target.mSoundHighRb = null;
    target.mSoundRl = null;
    target.mSetLy = null;

    // The six listeners cleared here are exactly those attached in the constructor.
    view2131297818.setOnClickListener(null);
    view2131297818 = null;
    view2131297819.setOnClickListener(null);
    view2131297819 = null;
    view2131297817.setOnClickListener(null);
    view2131297817 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
    view2131297834.setOnClickListener(null);
    view2131297834 = null;
    view2131297832.setOnClickListener(null);
    view2131297832 = null;

    this.target = null;
  }
}
