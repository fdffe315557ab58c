/*
 * Binds the three view fields of LightScheduleFragment from an inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the view to the target, and the
 * lookup fails, naming the field, when a view is missing or of the wrong type. unbind nulls the
 * same fields and the stored target.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class LightScheduleFragment_ViewBinding<T extends LightScheduleFragment>
        implements Unbinder {

    /**
     * Kept until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public LightScheduleFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.light_schedule_recyclerView,
                "field 'recyclerView'", RecyclerView.class);
        target.lightScheduleSwipeRefresh = Utils.findRequiredViewAsType(source,
                R.id.light_schedule_SwipeRefresh, "field 'lightScheduleSwipeRefresh'",
                SwipeRefreshLayout.class);
        target.lightPromptAddScheduleTv = Utils.findRequiredViewAsType(source,
                R.id.light_prompt_add_schedule_tv, "field 'lightPromptAddScheduleTv'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind on the same binding throws here instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.lightScheduleSwipeRefresh = null;
        target.lightPromptAddScheduleTv = null;

        this.target = null;
    }
}
