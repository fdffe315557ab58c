/*
 * Assigns the title bar, list and swipe-refresh layout of an AutomationFragment from its inflated
 * view, and nulls them again on unbind. A second unbind throws.
 */
package com.alvavik.websocket.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AutomationFragment_ViewBinding<T extends AutomationFragment> implements Unbinder {
    /**
     * Set to null by unbind; the guard there uses this to reject a repeated call.
     */
    protected T target;

    @UiThread
    public AutomationFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing or the view has a
        // different class.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.automation_title, "field 'mTitle'", MyTitleBar.class);
        target.mAutomationRv = Utils.findRequiredViewAsType(source, R.id.automation_rv, "field 'mAutomationRv'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.automation_swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mAutomationRv = null;
        target.mSwipeRefresh = null;

        // Cleared after the fields, so that any later unbind call fails at the guard.
        this.target = null;
    }
}
