/*
 * Connects MelodyLightMainActivity's view fields to views found under a given root, and sends
 * clicks on seven views to its single onClick. Each clickable view is also kept in a field here,
 * so unbind can detach its listener. unbind nulls every reference it set and may be called only
 * once. Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks, so a double
 * tap does not switch panels or open the popup twice.
 */
package com.alvavik.websocket.activity.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class MelodyLightMainActivity_ViewBinding<T extends MelodyLightMainActivity> implements Unbinder {
  protected T target;

  private View view2131297196;

  private View view2131297233;

  private View view2131297261;

  private View view2131297240;

  private View view2131297277;

  private View view2131297234;

  private View view2131297279;

  @UiThread
  public MelodyLightMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view both fills the activity field and receives the click listener, so the radio
    // button's onClick always sees the view it was bound to.
    view = Utils.findRequiredView(source, R.id.light_color_fragment_rb, "field 'mColorFragmentRb' and method 'onClick'");
    target.mColorFragmentRb = Utils.castView(view, R.id.light_color_fragment_rb, "field 'mColorFragmentRb'", RadioButton.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_music_fragment_rb, "field 'mMusicFragmentRb' and method 'onClick'");
    target.mMusicFragmentRb = Utils.castView(view, R.id.light_music_fragment_rb, "field 'mMusicFragmentRb'", RadioButton.class);
    view2131297233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb' and method 'onClick'");
    target.mTimerFragmentRb = Utils.castView(view, R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb'", RadioButton.class);
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb' and method 'onClick'");
    target.mScheduleFragmentRb = Utils.castView(view, R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb'", RadioButton.class);
    view2131297240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view gets a field but no listener, so it needs no view field here for unbind.
    target.lightTitleNameTv = Utils.findRequiredViewAsType(source, R.id.light_title_name_tv, "field 'lightTitleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.light_playing_tv, "field 'lightPlayingTv' and method 'onClick'");
    target.lightPlayingTv = Utils.castView(view, R.id.light_playing_tv, "field 'lightPlayingTv'", TextView.class);
    view2131297234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_title_right_tv, "field 'lightTitleRightTv' and method 'onClick'");
    target.lightTitleRightTv = Utils.castView(view, R.id.light_title_right_tv, "field 'lightTitleRightTv'", TextView.class);
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The home view has no field in the activity; only its listener is set. It is kept here solely
    // so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.light_title_home_tv, "method 'onClick'");
    view2131297277 = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first, so later code in the activity sees null instead of views
    // from a dropped layout.
    target.mColorFragmentRb = null;
    target.mMusicFragmentRb = null;
    target.mTimerFragmentRb = null;
    target.mScheduleFragmentRb = null;
    target.lightTitleNameTv = null;
    target.lightPlayingTv = null;
    target.lightTitleRightTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbind.
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131297233.setOnClickListener(null);
    view2131297233 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131297240.setOnClickListener(null);
    view2131297240 = null;
    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131297277.setOnClickListener(null);
    view2131297277 = null;

    this.target = null;
  }
}
