/*
 * The constructor resolves twenty-two views of the light screen by id and writes each into the
 * matching ColorTempFragment field. unbind sets all of them back to null and clears target. Every
 * lookup is required, so a layout that lacks any of these ids fails at bind time rather than
 * later. A new field needs a line in both the constructor and unbind; without the second, the
 * fragment keeps a view reference after unbinding.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.CheckableImageView;
import com.alvavik.websocket.view.ColorTemperatureView;
import com.alvavik.websocket.view.ColorView;

/**
 * Binds the colour and colour temperature views of the light screen.
 */
public class ColorTempFragment_ViewBinding<T extends ColorTempFragment> implements Unbinder {
  /**
   * The bound fragment; null after unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ColorTempFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each call looks up the id, checks that the view is of the stated class and assigns it to the
    // fragment field.
    target.mColorView1 = Utils.findRequiredViewAsType(source, R.id.colorView1, "field 'mColorView1'", ColorView.class);
    target.mColorTemperatareView = Utils.findRequiredViewAsType(source, R.id.colortemperatare_view, "field 'mColorTemperatareView'", ColorTemperatureView.class);
    target.mSeekbright = Utils.findRequiredViewAsType(source, R.id.seekbright, "field 'mSeekbright'", SeekBar.class);
    // Typed as CheckableImageView, so the layout view and the fragment field must both be of that
    // class.
    target.mSwitchOpenCloseIv = Utils.findRequiredViewAsType(source, R.id.switch_open_close_iv, "field 'mSwitchOpenCloseIv'", CheckableImageView.class);
    target.mLightColorRight1Iv = Utils.findRequiredViewAsType(source, R.id.light_color_right1_iv, "field 'mLightColorRight1Iv'", ImageView.class);
    target.mColorTemperatureSeekbar = Utils.findRequiredViewAsType(source, R.id.color_temperature_seekbar, "field 'mColorTemperatureSeekbar'", SeekBar.class);
    // The field caise_change is bound under the id of the same name.
    target.caise_change = Utils.findRequiredViewAsType(source, R.id.caise_change, "field 'caise_change'", ImageView.class);
    target.mColorTemperatureRl = Utils.findRequiredViewAsType(source, R.id.color_temperature_rl, "field 'mColorTemperatureRl'", RelativeLayout.class);
    target.mColorTempValue = Utils.findRequiredViewAsType(source, R.id.color_temp_value, "field 'mColorTempValue'", TextView.class);
    target.mImagebright = Utils.findRequiredViewAsType(source, R.id.imagebright, "field 'mImagebright'", ImageView.class);
    // Looked up as an ImageView despite its name, so the layout's textoff view must be an
    // ImageView.
    target.mTextoff = Utils.findRequiredViewAsType(source, R.id.textoff, "field 'mTextoff'", ImageView.class);
    target.mImagebright2 = Utils.findRequiredViewAsType(source, R.id.imagebright2, "field 'mImagebright2'", ImageView.class);
    // Same rule as textoff: textoff2 must also be an ImageView in the layout.
    target.mTextoff2 = Utils.findRequiredViewAsType(source, R.id.textoff2, "field 'mTextoff2'", ImageView.class);
    target.mColorViewRl = Utils.findRequiredViewAsType(source, R.id.colorView_rl, "field 'mColorViewRl'", RelativeLayout.class);
    target.mClrdisScrollView = Utils.findRequiredViewAsType(source, R.id.clrdis_scrollView, "field 'mClrdisScrollView'", ScrollView.class);
    target.mColorTemperatureScr = Utils.findRequiredViewAsType(source, R.id.color_temperature_scr, "field 'mColorTemperatureScr'", ScrollView.class);
    // The field is named mColorIcon2Iv but reads id color_icon_iv; the id, not the field name,
    // picks the view.
    target.mColorIcon2Iv = Utils.findRequiredViewAsType(source, R.id.color_icon_iv, "field 'mColorIcon2Iv'", ImageView.class);
    target.mBtnlayout = Utils.findRequiredViewAsType(source, R.id.btnlayout, "field 'mBtnlayout'", LinearLayout.class);
    target.mScrolllayout = Utils.findRequiredViewAsType(source, R.id.scrolllayout, "field 'mScrolllayout'", HorizontalScrollView.class);
    target.mLightModeClooseBtn = Utils.findRequiredViewAsType(source, R.id.light_mode_cloose_btn, "field 'mLightModeClooseBtn'", Button.class);
    target.mProgressRl = Utils.findRequiredViewAsType(source, R.id.progress_rl, "field 'mProgressRl'", RelativeLayout.class);
    target.mModeClooseBtn = Utils.findRequiredViewAsType(source, R.id.mode_cloose_btn, "field 'mModeClooseBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // An unbind on a binding that is already cleared throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mColorView1 = null;
    target.mColorTemperatareView = null;
    target.mSeekbright = null;
    target.mSwitchOpenCloseIv = null;
    target.mLightColorRight1Iv = null;
    target.mColorTemperatureSeekbar = null;
    target.caise_change = null;
    target.mColorTemperatureRl = null;
    target.mColorTempValue = null;
    target.mImagebright = null;
    target.mTextoff = null;
    target.mImagebright2 = null;
    target.mTextoff2 = null;
    target.mColorViewRl = null;
    target.mClrdisScrollView = null;
    target.mColorTemperatureScr = null;
    target.mColorIcon2Iv = null;
    target.mBtnlayout = null;
    target.mScrolllayout = null;
    target.mLightModeClooseBtn = null;
    target.mProgressRl = null;
    target.mModeClooseBtn = null;

    // Clearing target is what makes any later unbind throw.
    this.target = null;
  }
}
