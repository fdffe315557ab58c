/*
 * Wires the rule-editing screen's layout views into EditMelodyLightRuleActivity's fields and sends
 * clicks on three of them to its onClick. The constructor looks up every view by id in the given
 * source view and fails at once if one is absent or of the wrong class. It keeps private
 * references to the clickable views. unbind reverses this: it nulls the activity's fields,
 * detaches the three listeners and drops the target, so it may run only once per binding.
 */
package com.alvavik.websocket.activity.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.ColorBar;

public class EditMelodyLightRuleActivity_ViewBinding<T extends EditMelodyLightRuleActivity> implements Unbinder {
    /**
     * Activity that receives the views; it becomes null after unbind, and that is how a second
     * unbind is detected.
     */
    protected T target;

    /**
     * These three hold the clickable views so unbind can remove their listeners; views bound only
     * as fields get no listener and are not kept here.
     */
    private View lightEditRulesTimeView;

    private View lightEditRulesDateView;

    private View lightAlarmRlView;

    /**
     * Must run on the main thread with the activity's inflated layout as source, because every
     * lookup searches it for ids from that layout; a missing id or wrong class throws rather than
     * leaving a null field.
     */
    @UiThread
    public EditMelodyLightRuleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The time text view is both stored as a field and made clickable; the debouncing listener
        // drops rapid repeat clicks and passes the view to the shared onClick, which must tell the
        // sources apart by id.
        view = Utils.findRequiredView(source, R.id.light_edit_rules_time, "field 'lightEditRulesTime' and method 'onClick'");
        target.lightEditRulesTime = Utils.castView(view, R.id.light_edit_rules_time, "field 'lightEditRulesTime'", TextView.class);
        lightEditRulesTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_edit_rules_date, "field 'lightEditRulesDate' and method 'onClick'");
        target.lightEditRulesDate = Utils.castView(view, R.id.light_edit_rules_date, "field 'lightEditRulesDate'", TextView.class);
        lightEditRulesDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The views up to the alarm row are stored as fields only and get no listener here.
        target.lightWeekRecyclerView = Utils.findRequiredViewAsType(source, R.id.light_week_recyclerView, "field 'lightWeekRecyclerView'", RecyclerView.class);
        // The field and id spellings differ here, so a change to the layout id must be made in
        // this lookup too.
        target.lightEditRulesOnCb = Utils.findRequiredViewAsType(source, R.id.light_edit_rues_cb, "field 'lightEditRulesOnCb'", CheckBox.class);
        target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'brightSeekBar'", SeekBar.class);
        target.lightDarkTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_time_tv, "field 'lightDarkTimeTv'", TextView.class);
        target.lightDarSeekBar = Utils.findRequiredViewAsType(source, R.id.light_dar_seek_bar, "field 'lightDarSeekBar'", SeekBar.class);
        // The alarm row is the third clickable view and uses the same onClick entry point.
        view = Utils.findRequiredView(source, R.id.light_alarm_rl, "field 'lightAlarmRl' and method 'onClick'");
        target.lightAlarmRl = Utils.castView(view, R.id.light_alarm_rl, "field 'lightAlarmRl'", RelativeLayout.class);
        lightAlarmRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Note the pairing: lightCompleteTimeTv comes from light_dark_complete_time_tv, while
        // lightDarkCompleteTimeTv further down comes from light_dark_complete_tv.
        target.lightCompleteTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_complete_time_tv, "field 'lightCompleteTimeTv'", TextView.class);
        target.lightColorBar = Utils.findRequiredViewAsType(source, R.id.light_edit_rule_colorBar, "field 'lightColorBar'", ColorBar.class);
        target.lightBrightTv = Utils.findRequiredViewAsType(source, R.id.light_brightness_tv, "field 'lightBrightTv'", TextView.class);
        target.lightColorTv = Utils.findRequiredViewAsType(source, R.id.light_color_tv, "field 'lightColorTv'", TextView.class);
        target.lightDarkZeroMinTv = Utils.findRequiredViewAsType(source, R.id.light_dark_zero_min_tv, "field 'lightDarkZeroMinTv'", TextView.class);
        target.lightDar30MinTv = Utils.findRequiredViewAsType(source, R.id.light_dark_30_min_tv, "field 'lightDar30MinTv'", TextView.class);
        target.lightDarkCompleteTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_complete_tv, "field 'lightDarkCompleteTimeTv'", TextView.class);
        target.alarmSoundTv = Utils.findRequiredViewAsType(source, R.id.alarmSound_tv, "field 'alarmSoundTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads the target once, so the null check and all the clears use the same reference; a
        // second call finds null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lightEditRulesTime = null;
        target.lightEditRulesDate = null;
        target.lightWeekRecyclerView = null;
        target.lightEditRulesOnCb = null;
        target.brightSeekBar = null;
        target.lightDarkTimeTv = null;
        target.lightDarSeekBar = null;
        target.lightAlarmRl = null;
        target.lightCompleteTimeTv = null;
        target.lightColorBar = null;
        target.lightBrightTv = null;
        target.lightColorTv = null;
        target.lightDarkZeroMinTv = null;
        target.lightDar30MinTv = null;
        target.lightDarkCompleteTimeTv = null;
        target.alarmSoundTv = null;

        // Listeners are cleared as well as fields so the views stop holding the anonymous
        // listeners, which capture the activity.
        lightEditRulesTimeView.setOnClickListener(null);
        lightEditRulesTimeView = null;
        lightEditRulesDateView.setOnClickListener(null);
        lightEditRulesDateView = null;
        lightAlarmRlView.setOnClickListener(null);
        lightAlarmRlView = null;

        this.target = null;
    }
}
