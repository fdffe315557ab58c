/*
 * Attaches a debouncing click listener to the bottom button that calls
 * ConnectSuccessActivity.onClick with no arguments; no fields of the activity are bound. unbind
 * detaches the listener and throws when run a second time.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ConnectSuccessActivity_ViewBinding<T extends ConnectSuccessActivity> implements Unbinder {
    protected T target;
    private View bottomPicView;

    @UiThread
    public ConnectSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Construction fails if bottom_pic_bt is not in the layout.
        bottomPicView = Utils.findRequiredView(source, R.id.bottom_pic_bt, "method 'onClick'");
        bottomPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Only the button listener needs removing, since no target fields were set.
        bottomPicView.setOnClickListener(null);
        bottomPicView = null;

        this.target = null;
    }
}
