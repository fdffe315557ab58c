/*
 * Presents the device categories for adding a device and routes each tap. The scan entry clears a
 * stored camera ID and opens the QR scanner. Every other entry is turned into an integer type code
 * and passed to ChooseSmartDeviceActivity under the key "getDeviceType". Views and the click
 * method are wired by ChooseDevicesTypeActivity_ViewBinding, so every listed ID reaches onClick.
 */
package com.alvavik.websocket.activity.add_network;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.MyTitleBar;

public class ChooseDevicesTypeActivity extends BaseActivity {
    @BindView(R.id.choose_Device_titleBar)
    MyTitleBar mTitleBar;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_devices_type);
    }

    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));

        mTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
    }

    @OnClick({R.id.choose_devices_type_power_plug_rl, R.id.choose_devices_type_power_strip_rl,
            R.id.choose_devices_type_light_rl, R.id.choose_devices_type_sense_rl,
            R.id.choose_devices_type_camera_rl, R.id.choose_devices_type_scan_rl})
    public void onClick(View view) {
        // Zero is the value sent for the power plug entry, whose case below assigns nothing of its
        // own.
        int type = 0;
        switch (view.getId()) {
            case R.id.choose_devices_type_scan_rl:
                // Resets "camera_UId" to an empty string before scanning and returns early, so no
                // type code is sent.
                Preferences.setParam(mContext, "camera_UId", "");
                startActivity(ScannerQRCodeActivity.class);
                return;
            case R.id.choose_devices_type_camera_rl:
                type = 4;
                break;
            case R.id.choose_devices_type_sense_rl:
                type = 2;
                break;
            case R.id.choose_devices_type_light_rl:
                type = 3;
                break;
            case R.id.choose_devices_type_power_strip_rl:
                type = 1;
                break;
            case R.id.choose_devices_type_power_plug_rl:
                break;
            // IDs outside the six bound ones start nothing.
            default:
                return;
        }
        startChooseActivity(type);
    }

    private void startChooseActivity(int i) {
        Bundle bundle = new Bundle();
        // The key must match ChooseSmartDeviceActivity.DEVICE_TYPE, which reads it with 0 as the
        // fallback. For example, the light entry arrives there as type 3.
        bundle.putInt("getDeviceType", i);
        startActivity(ChooseSmartDeviceActivity.class, bundle);
    }
}
