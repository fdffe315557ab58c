/*
 * Connects ChooseDevicesTypeActivity to its layout. The constructor finds the title bar and the
 * six category rows in the given source view and stores the title bar in the activity's field. It
 * also attaches a click listener to each row that forwards the clicked view to the activity's
 * onClick. unbind reverses this by nulling the field, detaching every listener and dropping the
 * target.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ChooseDevicesTypeActivity_ViewBinding<T extends ChooseDevicesTypeActivity> implements Unbinder {
    protected T target;
    /**
     * The row views are kept so that unbind can remove the listeners attached to them.
     */
    private View powerPlugView;
    private View powerStripView;
    private View lightView;
    private View senseView;
    private View cameraView;
    private View scanView;

    @UiThread
    public ChooseDevicesTypeActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The description string is what the failure message names if the ID is missing from the
        // layout. In that case binding throws rather than leaving the field null.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_Device_titleBar, "field 'mTitleBar'", MyTitleBar.class);
        powerPlugView = Utils.findRequiredView(source, R.id.choose_devices_type_power_plug_rl, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until the re-enable step, posted after
        // the first click, has run on the main thread. This keeps a quick double tap from calling
        // onClick twice.
        powerPlugView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        powerStripView = Utils.findRequiredView(source, R.id.choose_devices_type_power_strip_rl, "method 'onClick'");
        powerStripView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        lightView = Utils.findRequiredView(source, R.id.choose_devices_type_light_rl, "method 'onClick'");
        lightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        senseView = Utils.findRequiredView(source, R.id.choose_devices_type_sense_rl, "method 'onClick'");
        senseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        cameraView = Utils.findRequiredView(source, R.id.choose_devices_type_camera_rl, "method 'onClick'");
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        scanView = Utils.findRequiredView(source, R.id.choose_devices_type_scan_rl, "method 'onClick'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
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
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;

        powerPlugView.setOnClickListener(null);
        powerPlugView = null;
        powerStripView.setOnClickListener(null);
        powerStripView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        senseView.setOnClickListener(null);
        senseView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        scanView.setOnClickListener(null);
        scanView = null;

        // Cleared last, after the views are released, which marks the bindings as gone.
        this.target = null;
    }
}
