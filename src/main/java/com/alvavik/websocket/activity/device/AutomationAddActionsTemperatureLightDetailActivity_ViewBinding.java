/*
 * Connects the activity's annotated fields to views in its layout. The constructor looks up each
 * view by id in source, checks its type and assigns it to the matching field on target. The
 * delay-time row is also given a click listener that calls target.onViewClicked. unbind reverses
 * all of this by nulling every field and removing the click listener, and it may run only once per
 * binding.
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

public class AutomationAddActionsTemperatureLightDetailActivity_ViewBinding<T extends AutomationAddActionsTemperatureLightDetailActivity>
        implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and a second unbind call detects this and
     * throws.
     */
    protected T target;
    /**
     * Holds the delay-time row so unbind can remove the click listener attached to it.
     */
    private View view2131296414;

    @UiThread
    public AutomationAddActionsTemperatureLightDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or has another type; the quoted text names
        // the field in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_title, "field 'titleBar'",
                MyTitleBar.class);
        target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_status_rg, "field " +
                "'mGroupRg'", RadioGroup
                .class);
        target.mTempBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_seek_bar, "field 'mTempBar'",
                SeekBar.class);
        target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_bright_seek_bar, "field " +
                "'mBrightBar'", SeekBar
                .class);
        target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_flashing_switch, "field " +
                "'mFlashingSwitch'",
                ToggleButton.class);
        target.mTempValueTv = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_value, "field 'mTempValueTv'",
                TextView.class);
        // This view is both a field and a click target, so it is fetched untyped first, then cast,
        // and the same reference is kept for the listener.
        view = Utils.findRequiredView(source, R.id.actions_temperature_light_delay_time_rl, "field 'mTimeRl' and method 'onViewClicked'");
        target.mTimeRl = Utils.castView(view, R.id.actions_temperature_light_delay_time_rl, "field 'mTimeRl'", RelativeLayout
                .class);
        view2131296414 = view;
        // The debouncing listener ignores rapid repeat taps, so one tap opens only one delay
        // picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTimeHintTv = Utils.findRequiredViewAsType(source, R.id.actions_temperature_light_delay_time_hint, "field " +
                "'mTimeHintTv'", TextView
                .class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.actions_temperature_light_delay_time, "field 'mTimeTv'", TextView
                .class);
        target.mTempSwitchTb = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_temp_switch, "field " +
                "'mTempSwitchTb'",
                ToggleButton.class);
        target.mTempSwitchRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_temp_switch_rl, "field " +
                        "'mTempSwitchRl'",
                RelativeLayout.class);
        target.mTempRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_temp_rl, "field 'mTempRl'", RelativeLayout
                .class);
        target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_colorBar, "field 'mColorBar'", ColorBar
                .class);
        target.mColorRl = Utils.findRequiredViewAsType(source, R.id.action_temperature_light_color_rl, "field 'mColorRl'",
                RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the references have already been cleared.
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

        // Removing the listener stops the view from keeping the activity reachable through the
        // inner listener.
        view2131296414.setOnClickListener(null);
        view2131296414 = null;

        // Cleared last, which makes any later unbind call fail the check above.
        this.target = null;
    }
}
