/*
 * Binds ConnectFailureActivity. The constructor stores the error ListView in mLv and gives both
 * bottom buttons a debouncing listener that calls onClick with the tapped view, which onClick
 * tells apart by ID. unbind nulls mLv, detaches both listeners and clears target, and it throws if
 * called again.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ConnectFailureActivity_ViewBinding<T extends ConnectFailureActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so that unbind can detach their listeners.
     */
    private View leftView;
    private View rightView;

    @UiThread
    public ConnectFailureActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Throws if the layout lacks this ListView, naming field 'mLv' in the message.
        target.mLv = Utils.findRequiredViewAsType(source, R.id.connect_failure_error_lv, "field 'mLv'", ListView.class);
        leftView = Utils.findRequiredView(source, R.id.bt_pic_two_left, "method 'onClick'");
        leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rightView = Utils.findRequiredView(source, R.id.bt_pic_two_right, "method 'onClick'");
        rightView.setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;

        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;

        // Clearing target is what makes a later unbind throw.
        this.target = null;
    }
}
