/*
 * Links the fields of a TriggerSceneListAdapter.ViewHolder to child views of a row, looking each
 * one up by id and checking its type on construction. unbind clears the same fields and drops the
 * target, and a second unbind call fails.
 */
package com.alvavik.websocket.adapter.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class TriggerSceneListAdapter$ViewHolder_ViewBinding<T extends TriggerSceneListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TriggerSceneListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has a different type;
        // the quoted field name appears in that error.
        target.mDate = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_date, "field 'mDate'", TextView.class);
        target.mLine = Utils.findRequiredView(source, R.id.item_sensor_trigger_group_line, "field 'mLine'");
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_icon, "field 'mIcon'", ImageView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_time, "field 'mTime'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_status, "field 'mStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice throws instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDate = null;
        target.mLine = null;
        target.mIcon = null;
        target.mTime = null;
        target.mStatus = null;

        // Dropping the target reference makes the next unbind call hit the check above.
        this.target = null;
    }
}
