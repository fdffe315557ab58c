/*
 * Butter Knife binding that finds the title bar and sensor list on the sensor action screen and
 * clears them on unbind.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

@SuppressWarnings("all")
public class AutomationAddActionsSensorDetailActivity_ViewBinding<T extends AutomationAddActionsSensorDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AutomationAddActionsSensorDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if either view is absent from the layout.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.actions_detail_sensor_lv, "field 'mLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mLv = null;

        this.target = null;
    }
}
