/*
 * Assigns NightLightModeActivity's title bar, switch and settings layout from the root view by ID;
 * the activity's other views are found in its own initViews, and it registers its own click
 * listeners. unbind clears those three fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class NightLightModeActivity_ViewBinding<T extends NightLightModeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NightLightModeActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the view is missing or of another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'titleBar'", MyTitleBar.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mode_light_switch, "field 'mSwitch'", ToggleButton.class);
        target.mSettingLy = Utils.findRequiredViewAsType(source, R.id.mode_light_setting_ly, "field 'mSettingLy'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mSwitch = null;
        target.mSettingLy = null;

        this.target = null;
    }
}
