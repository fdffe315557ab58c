/*
 * Connects the device settings layout to MelodyLightDeviceSettingActivity's fields and sends
 * clicks from four views to its onClick. The constructor finds each view by id. It stores six
 * plain fields, the title bar among them, and gives the update text both a field and a listener;
 * the reset, about and name rows get only listeners. unbind nulls the seven fields, removes the
 * four listeners and clears target, and throws if that was already done.
 */
package com.alvavik.websocket.activity.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class MelodyLightDeviceSettingActivity_ViewBinding<T extends MelodyLightDeviceSettingActivity> implements Unbinder {
    /**
     * Null after unbind; the check in unbind relies on this.
     */
    protected T target;

    /**
     * Clickable views kept only so unbind can detach their listeners; of these, only the update
     * view is also exposed to the activity, as lightUpdateTv.
     */
    private View lightDeviceSettingUpdateView;

    private View lightDeviceSettingResetView;

    private View lightDeviceSettingAboutRlView;

    private View lightDeviceSettingNameRlView;

    /**
     * Runs on the main thread with the inflated activity layout as source; a missing or mistyped
     * view throws at once, so every field is non-null once this returns.
     */
    @UiThread
    public MelodyLightDeviceSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.light_setting_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.lightDeviceSettingName = Utils.findRequiredViewAsType(source, R.id.light_device_setting_name, "field 'lightDeviceSettingName'", TextView.class);
        target.lightDeviceSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.light_device_setting_version_tv, "field 'lightDeviceSettingVersionTv'", TextView.class);
        target.lightDeviceSettingCurrent = Utils.findRequiredViewAsType(source, R.id.light_device_setting_current, "field 'lightDeviceSettingCurrent'", TextView.class);
        target.lightDeviceSettingNewVersionTv = Utils.findRequiredViewAsType(source, R.id.light_device_setting_newVersion_tv, "field 'lightDeviceSettingNewVersionTv'", TextView.class);
        target.lightDeviceSettingSaveColor = Utils.findRequiredViewAsType(source, R.id.light_device_setting_save_color, "field 'lightDeviceSettingSaveColor'", ToggleButton.class);
        View view;
        // The update text is both a field, whose visibility the activity switches in onResume, and
        // a click source.
        view = Utils.findRequiredView(source, R.id.light_device_setting_update, "field 'lightUpdateTv' and method 'onClick'");
        target.lightUpdateTv = Utils.castView(view, R.id.light_device_setting_update, "field 'lightUpdateTv'", TextView.class);
        lightDeviceSettingUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The reset, about and name rows are looked up only to attach the debounced click
        // listener, which forwards to the same onClick; the activity then switches on the view id.
        view = Utils.findRequiredView(source, R.id.light_device_setting_reset, "method 'onClick'");
        lightDeviceSettingResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_device_setting_about_rl, "method 'onClick'");
        lightDeviceSettingAboutRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_device_setting_name_rl, "method 'onClick'");
        lightDeviceSettingNameRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind finds target null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.lightDeviceSettingName = null;
        target.lightDeviceSettingVersionTv = null;
        target.lightDeviceSettingCurrent = null;
        target.lightDeviceSettingNewVersionTv = null;
        target.lightDeviceSettingSaveColor = null;
        target.lightUpdateTv = null;

        // Clearing the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        lightDeviceSettingUpdateView.setOnClickListener(null);
        lightDeviceSettingUpdateView = null;
        lightDeviceSettingResetView.setOnClickListener(null);
        lightDeviceSettingResetView = null;
        lightDeviceSettingAboutRlView.setOnClickListener(null);
        lightDeviceSettingAboutRlView = null;
        lightDeviceSettingNameRlView.setOnClickListener(null);
        lightDeviceSettingNameRlView = null;

        this.target = null;
    }
}
