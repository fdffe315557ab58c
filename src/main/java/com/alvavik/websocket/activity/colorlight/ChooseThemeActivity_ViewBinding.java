/*
 * Connects a ChooseThemeActivity to its layout. The constructor looks up each annotated view by id
 * in source, checks its type and stores it in the activity's field. It gives the five clickable
 * views a debouncing listener that forwards to onViewClicked, and keeps those views so unbind can
 * detach their listeners. unbind nulls every field it set and the target, and a second call
 * throws.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.AddColorView;
import com.alvavik.websocket.view.ColorTemperatureView;

public class ChooseThemeActivity_ViewBinding<T extends ChooseThemeActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is null after unbind, which is how a repeat call is
   * detected.
   */
  protected T target;

  /**
   * These five views are kept only so that unbind can remove their click listeners.
   */
  private View viewLlLeftGoBack;
  private View viewTvRightComplete;
  private View viewOnchange;
  private View viewImageViewchoose;
  private View viewChangetocolor;

  @UiThread
  public ChooseThemeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent from source, and
    // castView throws when the view is not of the stated class. A layout mismatch therefore fails
    // here rather than at first use.
    view = Utils.findRequiredView(source, R.id.llLeftGoBack, "field 'mLlLeftGoBack' and method 'onViewClicked'");
    target.mLlLeftGoBack = Utils.castView(view, R.id.llLeftGoBack, "field 'mLlLeftGoBack'", RelativeLayout.class);
    viewLlLeftGoBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
    // handling one, so rapid repeat taps are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in a single step.
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRightComplete, "field 'mTvRightComplete' and method 'onViewClicked'");
    target.mTvRightComplete = Utils.castView(view, R.id.tvRightComplete, "field 'mTvRightComplete'", TextView.class);
    viewTvRightComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlRight = Utils.findRequiredViewAsType(source, R.id.llRight, "field 'mLlRight'", RelativeLayout.class);
    target.mTitleBarRl = Utils.findRequiredViewAsType(source, R.id.title_bar_rl, "field 'mTitleBarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.onchange, "field 'mOnchange' and method 'onViewClicked'");
    target.mOnchange = Utils.castView(view, R.id.onchange, "field 'mOnchange'", ImageView.class);
    viewOnchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewchoose, "field 'mImageViewchoose' and method 'onViewClicked'");
    target.mImageViewchoose = Utils.castView(view, R.id.imageViewchoose, "field 'mImageViewchoose'", ImageView.class);
    viewImageViewchoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddColorView = Utils.findRequiredViewAsType(source, R.id.addColorView, "field 'mAddColorView'", AddColorView.class);
    target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'mRl1'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mColortemperatareView = Utils.findRequiredViewAsType(source, R.id.colortemperatare_view, "field 'mColortemperatareView'", ColorTemperatureView.class);
    target.mColortempTv = Utils.findRequiredViewAsType(source, R.id.colortemp_tv, "field 'mColortempTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changetocolor, "field 'mChangetocolor' and method 'onViewClicked'");
    target.mChangetocolor = Utils.castView(view, R.id.changetocolor, "field 'mChangetocolor'", ImageView.class);
    viewChangetocolor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mColortempRl = Utils.findRequiredViewAsType(source, R.id.colortemp_rl, "field 'mColortempRl'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of failing on the already cleared
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mTvRightComplete = null;
    target.mLlRight = null;
    target.mTitleBarRl = null;
    target.mOnchange = null;
    target.mImageViewchoose = null;
    target.mAddColorView = null;
    target.mRl1 = null;
    target.mSeekBar = null;
    target.mColortemperatareView = null;
    target.mColortempTv = null;
    target.mChangetocolor = null;
    target.mColortempRl = null;

    // Listeners are cleared before the references are dropped, so these views no longer call into
    // the activity.
    viewLlLeftGoBack.setOnClickListener(null);
    viewLlLeftGoBack = null;
    viewTvRightComplete.setOnClickListener(null);
    viewTvRightComplete = null;
    viewOnchange.setOnClickListener(null);
    viewOnchange = null;
    viewImageViewchoose.setOnClickListener(null);
    viewImageViewchoose = null;
    viewChangetocolor.setOnClickListener(null);
    viewChangetocolor = null;

    // Clearing target last marks these bindings as released for the check above.
    this.target = null;
  }
}
