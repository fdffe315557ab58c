/*
 * Butter Knife binding for the sensor action screen. It looks up the nine annotated views and
 * wires four clickable rows, for alert and light on and off, to the same onClick(View) method with
 * the clicked view passed through. unbind clears each field, detaches each listener and then drops
 * the target.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

@SuppressWarnings("all")
public class AutomationAddActionsSensorDetailNextActivity_ViewBinding<T extends AutomationAddActionsSensorDetailNextActivity> implements Unbinder {
    protected T target;
    /**
     * One field per clickable row, kept so unbind can detach each listener.
     */
    private View view2131296400;
    private View view2131296375;
    private View view2131296402;
    private View view2131296377;

    @UiThread
    public AutomationAddActionsSensorDetailNextActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Every required lookup throws if the layout lacks the id or it has the wrong type, so the
        // layout must contain the alert and light controls even when one panel is hidden.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
        target.mOpenAlertIv = Utils.findRequiredViewAsType(source, R.id.actions_open_alert_iv, "field 'mOpenAlertIv'", ImageView.class);
        target.mCloseAlertIv = Utils.findRequiredViewAsType(source, R.id.actions_close_alert_iv, "field 'mCloseAlertIv'", ImageView.class);
        target.mAlertLy = Utils.findRequiredViewAsType(source, R.id.actions_alert_ly, "field 'mAlertLy'", LinearLayout.class);
        target.mOpenLightIv = Utils.findRequiredViewAsType(source, R.id.actions_open_light_iv, "field 'mOpenLightIv'", ImageView.class);
        target.mCloseLightIv = Utils.findRequiredViewAsType(source, R.id.actions_close_light_iv, "field 'mCloseLightIv'", ImageView.class);
        target.mLightLy = Utils.findRequiredViewAsType(source, R.id.actions_light_ly, "field 'mLightLy'", LinearLayout.class);
        target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.actions_light_brightness_seek_bar, "field 'mBrightBar'", SeekBar.class);
        target.mBrightnessRl = Utils.findRequiredViewAsType(source, R.id.actions_light_brightness_rl, "field 'mBrightnessRl'", RelativeLayout.class);

        // The clicked view is passed as p0, and onClick switches on its id to tell the four rows
        // apart.
        view2131296400 = Utils.findRequiredView(source, R.id.actions_open_alert_rl, "method 'onClick'");
        // Debouncing drops a click that arrives too soon after the previous one on any bound view.
        view2131296400.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296375 = Utils.findRequiredView(source, R.id.actions_close_alert_rl, "method 'onClick'");
        view2131296375.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296402 = Utils.findRequiredView(source, R.id.actions_open_light_rl, "method 'onClick'");
        view2131296402.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296377 = Utils.findRequiredView(source, R.id.actions_close_light_rl, "method 'onClick'");
        view2131296377.setOnClickListener(new DebouncingOnClickListener() {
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
        // Throws on a second unbind because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mOpenAlertIv = null;
        target.mCloseAlertIv = null;
        target.mAlertLy = null;
        target.mOpenLightIv = null;
        target.mCloseLightIv = null;
        target.mLightLy = null;
        target.mBrightBar = null;
        target.mBrightnessRl = null;

        // Listeners are removed before the row references are nulled, so the rows stop holding the
        // activity through their listeners.
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296375.setOnClickListener(null);
        view2131296375 = null;
        view2131296402.setOnClickListener(null);
        view2131296402 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;

        this.target = null;
    }
}
