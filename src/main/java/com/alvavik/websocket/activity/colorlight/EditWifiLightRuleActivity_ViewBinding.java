/*
 * Wires the views of the Wi-Fi light rule edit screen into EditWifiLightRuleActivity's fields and
 * later releases them, following ButterKnife's Unbinder contract. The constructor must run once
 * the layout is in place, because every lookup is required and fails on a missing or mistyped
 * view. unbind then nulls the same twenty-four fields and drops the target, so it can succeed only
 * once per binding.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Generic over T so a subclass of the activity can reuse the same bindings; the fields it writes
 * are assigned directly from this class, so they cannot be private in the activity.
 */
public class EditWifiLightRuleActivity_ViewBinding<T extends EditWifiLightRuleActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  @UiThread
  public EditWifiLightRuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up ivlLeftGoBack under source and casts it to ImageView; if the
    // id is absent or the view has another type it throws, and the quoted field description is
    // what the error names.
    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    target.mLightEditPowerCb = Utils.findRequiredViewAsType(source, R.id.light_edit_power_cb, "field 'mLightEditPowerCb'", CheckBox.class);
    target.mLightEditRulesTime = Utils.findRequiredViewAsType(source, R.id.light_edit_rules_time, "field 'mLightEditRulesTime'", TextView.class);
    target.mLightEditRulesDate = Utils.findRequiredViewAsType(source, R.id.light_edit_rules_date, "field 'mLightEditRulesDate'", TextView.class);
    target.mLightTemperatureNumTv = Utils.findRequiredViewAsType(source, R.id.light_temperature_num_tv, "field 'mLightTemperatureNumTv'", TextView.class);
    target.mLightTempSeek = Utils.findRequiredViewAsType(source, R.id.light_temp_seek, "field 'mLightTempSeek'", SeekBar.class);
    target.mLightBrighteningSeek = Utils.findRequiredViewAsType(source, R.id.light_brightening_seek, "field 'mLightBrighteningSeek'", SeekBar.class);
    target.mLightBrighteningNumTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_num_tv, "field 'mLightBrighteningNumTv'", TextView.class);
    // The repeat days are seven separate check boxes, Monday through Sunday, bound one per field
    // rather than as a group, so code reading the repeat days must check each field.
    target.mEditRulesRepeatMon = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_mon, "field 'mEditRulesRepeatMon'", CheckBox.class);
    target.mEditRulesRepeatTue = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_tue, "field 'mEditRulesRepeatTue'", CheckBox.class);
    target.mEditRulesRepeatWed = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_wed, "field 'mEditRulesRepeatWed'", CheckBox.class);
    target.mEditRulesRepeatThu = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_thu, "field 'mEditRulesRepeatThu'", CheckBox.class);
    target.mEditRulesRepeatFri = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_fri, "field 'mEditRulesRepeatFri'", CheckBox.class);
    target.mEditRulesRepeatSat = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_sat, "field 'mEditRulesRepeatSat'", CheckBox.class);
    target.mEditRulesRepeatSun = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_sun, "field 'mEditRulesRepeatSun'", CheckBox.class);
    target.mLightSaveTv = Utils.findRequiredViewAsType(source, R.id.light_save_tv, "field 'mLightSaveTv'", TextView.class);
    target.mLightBrighteningFinishNumTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_finish_num_tv, "field 'mLightBrighteningFinishNumTv'", TextView.class);
    target.mLightBrightnessSeek = Utils.findRequiredViewAsType(source, R.id.light_brightness_seek, "field 'mLightBrightnessSeek'", SeekBar.class);
    target.mlightCaiseTv = Utils.findRequiredViewAsType(source, R.id.light_caise_tv, "field 'mlightCaiseTv'", TextView.class);
    // The last three lookups bind RelativeLayout containers rather than controls; changing their
    // type in the layout makes the cast fail at bind time.
    target.mLightColorRl = Utils.findRequiredViewAsType(source, R.id.light_color_rl, "field 'mLightColorRl'", RelativeLayout.class);
    target.mLightColortempRl = Utils.findRequiredViewAsType(source, R.id.light_colortemp_rl, "field 'mLightColortempRl'", RelativeLayout.class);
    target.mLightBrRl = Utils.findRequiredViewAsType(source, R.id.light_br_rl, "field 'mLightBrRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the activity drop its view references once the screen's views
    // are gone; the order of these assignments does not matter.
    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mLightEditPowerCb = null;
    target.mLightEditRulesTime = null;
    target.mLightEditRulesDate = null;
    target.mLightTemperatureNumTv = null;
    target.mLightTempSeek = null;
    target.mLightBrighteningSeek = null;
    target.mLightBrighteningNumTv = null;
    target.mEditRulesRepeatMon = null;
    target.mEditRulesRepeatTue = null;
    target.mEditRulesRepeatWed = null;
    target.mEditRulesRepeatThu = null;
    target.mEditRulesRepeatFri = null;
    target.mEditRulesRepeatSat = null;
    target.mEditRulesRepeatSun = null;
    target.mLightSaveTv = null;
    target.mLightBrighteningFinishNumTv = null;
    target.mLightBrightnessSeek = null;
    target.mlightCaiseTv = null;
    target.mLightColorRl = null;
    target.mLightColortempRl = null;
    target.mLightBrRl = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
