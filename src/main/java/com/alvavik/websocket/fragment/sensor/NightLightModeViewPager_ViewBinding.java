/*
 * Binds NightLightModeViewPager's four view fields to the views with matching ids in a layout, and
 * clears them again on unbind.
 */
package com.alvavik.websocket.fragment.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.sensor.NightLightColorView;

public class NightLightModeViewPager_ViewBinding<T extends NightLightModeViewPager> implements Unbinder {
    protected T target;

    @UiThread
    public NightLightModeViewPager_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception naming the quoted field if the id is missing from the layout or
        // the view has a different type.
        target.mColorView = Utils.findRequiredViewAsType(source, R.id.night_light_view, "field 'mColorView'", NightLightColorView.class);
        target.mSwitchCb = Utils.findRequiredViewAsType(source, R.id.night_light_switch, "field 'mSwitchCb'", CheckBox.class);
        target.mSwitchRL = Utils.findRequiredViewAsType(source, R.id.night_light_switch_color, "field 'mSwitchRL'", RelativeLayout.class);
        target.mSet = Utils.findRequiredViewAsType(source, R.id.smart_sensor_alarm_set, "field 'mSet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so the bindings can be released at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.mColorView = null;
        target.mSwitchCb = null;
        target.mSwitchRL = null;
        target.mSet = null;

        this.target = null;
    }
}
