/*
 * Binds the fragment's annotated view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type, and
 * unbind sets the same fields back to null.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.TickView;

/**
 * Generic over subclasses of the fragment, so the same binder fills the fields such a subclass
 * inherits.
 */
public class ColorLightTimerFragment_ViewBinding<T extends ColorLightTimerFragment> implements
        Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Must be built on the UI thread, since it reads the view tree.
     */
    @UiThread
    public ColorLightTimerFragment_ViewBinding(T target, View source) {
        // The fragment is kept so unbind can reach the same fields later.
        this.target = target;

        // Utils.findRequiredViewAsType finds the view with this id under source and casts it to
        // the given class; a missing view or a wrong type makes it throw with the quoted field
        // name in the message, so every id here must exist in the layout with a matching type.
        target.mLightTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.light_timer_status_tv, "field 'mLightTimerStatusTv'", TextView.class);
        target.mLightTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.light_timer_turn_on_cb, "field 'mLightTimerTurnOnCb'", CheckBox.class);
        target.mTimerLightPicLl = Utils.findRequiredViewAsType(source, R.id.timer_light_pic_ll, "field 'mTimerLightPicLl'", LinearLayout.class);
        target.mLightTimerHourNp = Utils.findRequiredViewAsType(source, R.id.light_timer_hour_np, "field 'mLightTimerHourNp'", NumberPicker.class);
        target.mLightTimerMinNp = Utils.findRequiredViewAsType(source, R.id.light_timer_min_np, "field 'mLightTimerMinNp'", NumberPicker.class);
        target.mLightTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.light_timer_numberPicker_rl, "field 'mLightTimerNumberPickerRl'", RelativeLayout.class);
        // The custom TickView is looked up and cast the same way as the platform widgets.
        target.mLightTimerTickview = Utils.findRequiredViewAsType(source, R.id.light_timer_tickview, "field 'mLightTimerTickview'", TickView.class);
        target.mLightTimerHour = Utils.findRequiredViewAsType(source, R.id.light_timer_hour, "field 'mLightTimerHour'", TextView.class);
        target.mLightTimerMin = Utils.findRequiredViewAsType(source, R.id.light_timer_min, "field 'mLightTimerMin'", TextView.class);
        target.mLightTimerSec = Utils.findRequiredViewAsType(source, R.id.light_timer_sec, "field 'mLightTimerSec'", TextView.class);
        target.mLightTimerTimeLy = Utils.findRequiredViewAsType(source, R.id.light_timer_time_ly, "field 'mLightTimerTimeLy'", LinearLayout.class);
        target.mLightTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.light_timer_tickView_rl, "field 'mLightTimerTickViewRl'", RelativeLayout.class);
        target.mLightTimer30s = Utils.findRequiredViewAsType(source, R.id.light_timer_30s, "field 'mLightTimer30s'", TextView.class);
        target.mLightTimer30stv = Utils.findRequiredViewAsType(source, R.id.light_timer_30stv, "field 'mLightTimer30stv'", TextView.class);
        target.mLightTimer1m = Utils.findRequiredViewAsType(source, R.id.light_timer_1m, "field 'mLightTimer1m'", TextView.class);
        target.mLightTimer1mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_1m_tv, "field 'mLightTimer1mTv'", TextView.class);
        target.mLightTimer5m = Utils.findRequiredViewAsType(source, R.id.light_timer_5m, "field 'mLightTimer5m'", TextView.class);
        target.mLightTimer5mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_5m_tv, "field 'mLightTimer5mTv'", TextView.class);
        target.mLightTimer30m = Utils.findRequiredViewAsType(source, R.id.light_timer_30m, "field 'mLightTimer30m'", TextView.class);
        target.mLightTimer30mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_30m_tv, "field 'mLightTimer30mTv'", TextView.class);
        target.mLightTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.light_timer_key_ly, "field 'mLightTimerKeyLy'", LinearLayout.class);
        target.mLightTimerStatusStart = Utils.findRequiredViewAsType(source, R.id.light_timer_status_start, "field 'mLightTimerStatusStart'", TextView.class);
        target.mLightTimerStatusStop = Utils.findRequiredViewAsType(source, R.id.light_timer_status_stop, "field 'mLightTimerStatusStop'", TextView.class);
        target.mLightTimerLy = Utils.findRequiredViewAsType(source, R.id.light_timer_ly, "field 'mLightTimerLy'", LinearLayout.class);
    }

    /**
     * A subclass binder that overrides unbind must call this one.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so a binder can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping each reference lets the views be collected once the fragment's view is gone
        // while the fragment object itself lives on.
        target.mLightTimerStatusTv = null;
        target.mLightTimerTurnOnCb = null;
        target.mTimerLightPicLl = null;
        target.mLightTimerHourNp = null;
        target.mLightTimerMinNp = null;
        target.mLightTimerNumberPickerRl = null;
        target.mLightTimerTickview = null;
        target.mLightTimerHour = null;
        target.mLightTimerMin = null;
        target.mLightTimerSec = null;
        target.mLightTimerTimeLy = null;
        target.mLightTimerTickViewRl = null;
        target.mLightTimer30s = null;
        target.mLightTimer30stv = null;
        target.mLightTimer1m = null;
        target.mLightTimer1mTv = null;
        target.mLightTimer5m = null;
        target.mLightTimer5mTv = null;
        target.mLightTimer30m = null;
        target.mLightTimer30mTv = null;
        target.mLightTimerKeyLy = null;
        target.mLightTimerStatusStart = null;
        target.mLightTimerStatusStop = null;
        target.mLightTimerLy = null;

        // Clearing the target last is what makes the check above fail on any later call.
        this.target = null;
    }
}
