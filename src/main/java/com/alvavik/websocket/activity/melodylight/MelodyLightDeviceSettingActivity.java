/*
 * Shows and edits settings for one light device whose DeviceInfo arrives serialized in the
 * launching intent under "esi_Device_Info". Each edit updates the screen first and sends a
 * RequestClient call. On success the new value goes into mDeviceInfo; on failure the screen is
 * restored from mDeviceInfo, so it serves as the last accepted state. onResume refreshes the
 * version and update controls from mDeviceInfo, and onActivityResult can change those fields just
 * before that. A confirmed factory reset returns the user to MainFragmentActivity.
 */
package com.alvavik.websocket.activity.melodylight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.volley.VolleyError;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.UpdateDeviceActivity;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.DevicesAboutActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class MelodyLightDeviceSettingActivity extends BaseActivity {

    @BindView(R.id.light_device_setting_name)
    TextView lightDeviceSettingName;
    @BindView(R.id.light_device_setting_version_tv)
    TextView lightDeviceSettingVersionTv;
    @BindView(R.id.light_device_setting_current)
    TextView lightDeviceSettingCurrent;
    @BindView(R.id.light_device_setting_newVersion_tv)
    TextView lightDeviceSettingNewVersionTv;
    @BindView(R.id.light_device_setting_save_color)
    ToggleButton lightDeviceSettingSaveColor;
    @BindView(R.id.light_setting_titleBar)
    MyTitleBar titleBar;
    /**
     * Device being configured; set in onCreate before init reads it, and also passed on to the
     * about screen.
     */
    DeviceInfo mDeviceInfo;
    @BindView(R.id.light_device_setting_update)
    TextView  lightUpdateTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must carry a DeviceInfo under this key; init below dereferences it and the
        // bound views, so it runs after super.onCreate.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        init();
    }

    private void init() {
        lightDeviceSettingName.setText(mDeviceInfo.getName());
        // The initial toggle state mirrors the stored save value: 1 turns it on, any other value
        // turns it off.
        if(mDeviceInfo.getLightStateInfo().getSave() == 1){
            lightDeviceSettingSaveColor.toggleOn();
        }else {
            lightDeviceSettingSaveColor.toggleOff();
        }
        lightDeviceSettingSaveColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is flipped locally before the request so the click shows at once;
                // save is then derived from the new state.
                if(lightDeviceSettingSaveColor.getToggleOn()){
                    lightDeviceSettingSaveColor.setToggleOff();
                }else {
                    lightDeviceSettingSaveColor.setToggleOn();
                }
                final int save = lightDeviceSettingSaveColor.getToggleOn() ? 1 : 0;
                // The current disco value is sent again unchanged, so only the save flag differs
                // from the stored state.
                RequestClient.setLightSystemInfo(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mDeviceInfo.getLightStateInfo().getDisco(), save, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        //0关闭 1开启
                        if(JSONParseUtils.isSuccessRequest(mContext,response)){
                            // Only a successful response commits save to mDeviceInfo.
                            mDeviceInfo.getLightStateInfo().setSave(save);
                        }else {
                            // A rejection undoes the flip: for example, the toggle was off, the
                            // click turned it on so save is 1, and a failed response turns it back
                            // off.
                            if(save == 1){
                                lightDeviceSettingSaveColor.setToggleOff();
                            }else {
                                lightDeviceSettingSaveColor.setToggleOn();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network error reverts the toggle the same way a rejected response
                        // does.
                        if(save == 1){
                            lightDeviceSettingSaveColor.setToggleOff();
                        }else {
                            lightDeviceSettingSaveColor.setToggleOn();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.settings));
        // The back arrow in the title bar acts like the system back button.
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_device_setting);
    }

    @Override
    protected void inits() {

    }

    /**
     * Holds the factory-reset confirmation dialog created in eventReset; onResume dismisses it if
     * it is still showing.
     */
    CustomDialog customDialog;
    @Override
    protected void onResume() {
        super.onResume();
        if(customDialog != null && customDialog.isShowing()){
            customDialog.dismiss();
        }
        // Update controls appear only when both isRound() and isNewVer() are true, and then the
        // new version text replaces the current-version label; otherwise the update entry is
        // hidden.
        if(mDeviceInfo.isRound() && mDeviceInfo.isNewVer()){
            lightDeviceSettingNewVersionTv.setVisibility(View.VISIBLE);
            lightDeviceSettingCurrent.setVisibility(View.GONE);
            lightUpdateTv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns getNewVer() into its string form for the
            // text view.
            String text = ""+mDeviceInfo.getNewVer();
            lightDeviceSettingNewVersionTv.setText(text);
        }else{
            lightDeviceSettingNewVersionTv.setVisibility(View.GONE);
            lightDeviceSettingCurrent.setVisibility(View.VISIBLE);
            lightUpdateTv.setVisibility(View.GONE);
        }
        // The installed version is shown in both branches.
        lightDeviceSettingVersionTv.setText(mDeviceInfo.getVer());

    }

    @OnClick({R.id.light_device_setting_name_rl, R.id.light_device_setting_reset, R.id.light_device_setting_update, R.id.light_device_setting_about_rl})
    public void onClick(View view) {
        // One handler serves all four ids bound in the view binding; any other id is ignored.
        switch (view.getId()) {
            case R.id.light_device_setting_name_rl://设备名称
                eventName(mDeviceInfo.getName());
                break;
            case R.id.light_device_setting_update:// 设备更新
                // Update hands the name, serial number and local IP to UpdateDeviceActivity.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getLocalIp());
                break;
            case R.id.light_device_setting_reset:// 设备重置
                eventReset();
                break;
            case R.id.light_device_setting_about_rl: // 关于
                // The about screen gets the same DeviceInfo under the same extra key this activity
                // reads.
                Bundle bundleAbout = new Bundle();
                bundleAbout.putSerializable("esi_Device_Info", mDeviceInfo);
                startActivity(DevicesAboutActivity.class, bundleAbout);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 888 the new-version flag is cleared and the version text is set from
        // getNewVer(); onResume runs after onActivityResult, so the screen is redrawn from these
        // values right away.
        if(resultCode == 888){
            mDeviceInfo.setNewVer(false);
            mDeviceInfo.setVer(""+mDeviceInfo.getNewVer());
        }
    }
    //----------------------名称------------------------

    private void eventName(String currentName) {
        // Opens the rename dialog over the name text view; a confirmed name is sent with device
        // type 0.
        new EditNameControl(mContext, lightDeviceSettingName, currentName, R.string.edit_name)
                .showDialog().onEditNameListener(new EditNameControl.EditNameListener() {
            @Override
            public void editName(String name) {
                editPlugName(mContext, mDeviceInfo.getSn(), 0, name);
            }
        });
    }


    public void editPlugName(final Activity context, String deviceSn, int deviceType, final String name) {
        // The new name is shown before the request; mDeviceInfo keeps the old name until success,
        // so both the rejected and the error paths can restore the label from it.
        lightDeviceSettingName.setText(name);
        RequestClient.editDeviceName(context, deviceSn, deviceType, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    mDeviceInfo.setName(name);
                } else {
                    lightDeviceSettingName.setText(mDeviceInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                lightDeviceSettingName.setText(mDeviceInfo.getName());
            }
        });
    }

    //----------------------重置------------------------
    private void eventReset() {
        // Builds a confirm/cancel dialog; only confirm sends the reset, with device type 2.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restDevice(MelodyLightDeviceSettingActivity.this, mDeviceInfo.getSn(), 2);
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        customDialog.show();
    }

    public void restDevice(final Activity context, String sn, int deviceType) {
        RequestClient.restDevice(context, sn, deviceType, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    // On success, CLEAR_TOP with SINGLE_TOP brings an existing
                    // MainFragmentActivity in the task to the front and finishes the activities
                    // above it, this one included, rather than creating a new instance; a failed
                    // response leaves the user here.
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                }
            }
        });
    }


}
