/*
 * Shows and edits the settings of one camera, all of them built around the DeviceInfo read in
 * inits. The rename flow changes the name label at once and makes it agree with mInfo again when
 * the cloud replies. The push and reset actions first wait for a successful cloud reply, then open
 * the next screen. The SD card and about rows only forward the device in a bundle. inits looks up
 * views with findViewById, so the layout must already be set when it runs.
 */
package com.alvavik.websocket.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.DevicesAboutActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.camera.PushStatus;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one camera, opened from the live view with its DeviceInfo under "esi_Device_Info":
 * rename, SD card (SDCardFormatActivity), push messages (CameraPushStatusSettingActivity, with the
 * push settings queried from the cloud first), about and factory reset.
 */
public class CameraDeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name label that the rename dialog writes into before the cloud answers; editCameraName sets
     * it back to mInfo's name when the request fails or is refused.
     */
    private TextView mNameTv;
    /**
     * The device being configured: every request uses its sn, the reset also uses its sak, and its
     * name changes only after the cloud confirms a rename.
     */
    private DeviceInfo mInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_camera_device_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.camera_setting_title);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
    }

    @Override
    protected void inits() {
        // The starter must put a DeviceInfo under this key; without it mInfo is null and the next
        // call to getName throws a NullPointerException.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mNameTv = (TextView) findViewById(R.id.camera_setting_name_tv);
        mNameTv.setText(mInfo.getName());
        findViewById(R.id.camera_setting_name_rl).setOnClickListener(this);
        findViewById(R.id.camera_setting_sdcard_rl).setOnClickListener(this);
        findViewById(R.id.camera_setting_push_rl).setOnClickListener(this);
        findViewById(R.id.camera_setting_about_rl).setOnClickListener(this);
        findViewById(R.id.camera_setting_reset_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the SD card and about branches use this bundle; the rename, push and reset branches
        // build their own requests.
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        switch (v.getId()) {
            case R.id.camera_setting_name_rl:
                eventName();
                break;
            case R.id.camera_setting_sdcard_rl:
                startActivity(SDCardFormatActivity.class, bundle);
                break;
            case R.id.camera_setting_push_rl:
                queryCameraPush();
                break;
            case R.id.camera_setting_about_rl:
                startActivity(DevicesAboutActivity.class, bundle);
                break;
            case R.id.camera_setting_reset_tv:
                eventReset();
                break;
        }
    }

    private void eventName() {
        // The dialog starts from the stored name, and editCameraName runs with whatever name is
        // entered.
        new EditNameControl(mContext, mNameTv, mInfo.getName(), R.string.edit_name)
                .showDialog()
                .onEditNameListener(this::editCameraName);
    }

    /**
     * The new name is already shown; it is taken back to the stored name when the cloud refuses.
     */
    private void editCameraName(final String name) {
        RequestClient.editDeviceName(mContext, mInfo.getSn(), 0, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // Updating mInfo keeps later rename dialogs, the restore path and the bundles
                    // of other screens on the confirmed name.
                    mInfo.setName(name);
                } else {
                    mNameTv.setText(mInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The base callback handles the error first; after that the label is restored.
                super.onErrorResponse(error);
                mNameTv.setText(mInfo.getName());
            }
        });
    }

    /**
     * The push screen needs the current settings, so they are fetched before it opens.
     */
    private void queryCameraPush() {
        // Only onResponse is overridden, so a network failure goes to RequestCallback's default
        // handling and the push screen does not open.
        RequestClient.queryCameraPush(mContext, mInfo.getSn(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    // Gson turns the "data" string into a PushStatus, which is passed on as a
                    // Parcelable under "PUSH_STATUS"; a reply without "data" makes getString throw
                    // JSONException, which onResponse declares.
                    bundle.putParcelable("PUSH_STATUS", new Gson().fromJson(response.getString("data"), PushStatus.class));
                    startActivity(CameraPushStatusSettingActivity.class, bundle);
                }
            }
        });
    }

    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            // The dialog is closed before the request starts, so it cannot be confirmed twice
            // while the reply is pending.
            dialog.dismiss();
            restDevice();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * A camera is reset through the cloud with its sak (the camera's UID); 2 is the reset
     * operation the other settings screens pass. On success the app goes back to its device list.
     */
    private void restDevice() {
        RequestClient.restDevice(mContext, mInfo.getSn(), 2, mInfo.getSak(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainFragmentActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP goes back to the existing
                    // MainFragmentActivity. This finishes the activities above it, such as this
                    // screen and the camera host, instead of stacking a new list on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                }
            }
        });
    }
}
