/*
 * Looks up the title bar, both grids, the heading text and the divider in the source view. It
 * stores them in ChooseSmartDeviceActivity's fields, which inits and setTitleBar use, and unbind
 * nulls them again. No click listeners are attached here, because the grids get theirs in
 * initAdapter.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ChooseSmartDeviceActivity_ViewBinding<T extends ChooseSmartDeviceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseSmartDeviceActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_smart_titleBar, "field 'mTitleBar'", MyTitleBar.class);
        target.currentGv = Utils.findRequiredViewAsType(source, R.id.device_current_gv, "field 'currentGv'", GridView.class);
        target.allGv = Utils.findRequiredViewAsType(source, R.id.device_all_gv, "field 'allGv'", GridView.class);
        target.mAllTv = Utils.findRequiredViewAsType(source, R.id.device_all_tv, "field 'mAllTv'", TextView.class);
        // The divider is kept as a plain View, so no type check is applied to it.
        target.mDivider = Utils.findRequiredView(source, R.id.device_divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.currentGv = null;
        target.allGv = null;
        target.mAllTv = null;
        target.mDivider = null;

        this.target = null;
    }
}
