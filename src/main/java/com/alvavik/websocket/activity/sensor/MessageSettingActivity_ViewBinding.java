/*
 * Connects MessageSettingActivity's annotated fields to views found under the given root, and
 * routes clicks on the time row and the device row to target.onClick. The constructor looks up
 * each required view by ID and installs the listeners. unbind nulls the target's view fields,
 * removes both listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class MessageSettingActivity_ViewBinding<T extends MessageSettingActivity> implements Unbinder {
    protected T target;
    /**
     * The two clickable rows are kept here so unbind can remove their listeners.
     */
    private View mFwdndTimeRlView;
    private View mDeviceRlView;

    @UiThread
    public MessageSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleBar'", MyTitleBar.class);
        target.mFwdndTb = Utils.findRequiredViewAsType(source, R.id.message_fwdnd_tb, "field 'mFwdndTb'", ToggleButton.class);
        target.mFwdndTimeTv = Utils.findRequiredViewAsType(source, R.id.message_fwdnd_time_tv, "field 'mFwdndTimeTv'",
                TextView.class);
        // The time row is looked up once and serves both as the target's RelativeLayout field and
        // as a click source.
        mFwdndTimeRlView = Utils.findRequiredView(source, R.id.message_fwdnd_time_rl, "field 'mFwdndTimeRl' and method " +
                "'onClick'");
        target.mFwdndTimeRl = Utils.castView(mFwdndTimeRlView, R.id.message_fwdnd_time_rl, "field 'mFwdndTimeRl'",
                RelativeLayout.class);
        // Butterknife's debouncing listener collapses rapid repeated clicks into one call.
        mFwdndTimeRlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mFwdndArrow = Utils.findRequiredView(source, R.id.message_fwdnd_arrow, "field 'mFwdndArrow'");
        // The device row is only a click source; no activity field holds it.
        mDeviceRlView = Utils.findRequiredView(source, R.id.message_device_rl, "method 'onClick'");
        mDeviceRlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mFwdndTb = null;
        target.mFwdndTimeTv = null;
        target.mFwdndTimeRl = null;
        target.mFwdndArrow = null;

        mFwdndTimeRlView.setOnClickListener(null);
        mFwdndTimeRlView = null;
        mDeviceRlView.setOnClickListener(null);
        mDeviceRlView = null;

        this.target = null;
    }
}
