/*
 * Links each of ScheduleFragment's four view fields to its view in the inflated layout, and clears
 * them again. The constructor finds each id with findRequiredViewAsType, which throws if the view
 * is missing or of another type. unbind nulls the fields and drops the target.
 */
package com.alvavik.websocket.fragment.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ScheduleFragment_ViewBinding<T extends ScheduleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.schedule_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.promptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.prompt_add_schedule_tv, "field 'promptAddScheduleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.plug_schedule_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.plugScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_schedule_SwipeRefresh, "field 'plugScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.promptAddScheduleTv = null;
        target.recyclerView = null;
        target.plugScheduleSwipeRefresh = null;

        this.target = null;
    }
}
