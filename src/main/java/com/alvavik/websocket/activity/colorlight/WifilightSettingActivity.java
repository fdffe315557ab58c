/*
 * Shows the settings screen for a WiFi light. It reads a TuyaDeviceBean from the launching intent
 * under the "esi_Device_Info" key, shows the device's name and software version, and routes every
 * tap through one click handler. Renaming opens an EditNameControl dialog and sends the new name
 * through TuyaDevice, changing the cached bean only when that call succeeds. The anti-theft and
 * about rows pass the same bean to their own screens under the same key. Factory reset first asks
 * for confirmation in a CustomDialog, and on success returns to MainFragmentActivity.
 */
package com.alvavik.websocket.activity.colorlight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.DevicesAboutActivity;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.EditNameControl;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

/**
 * 功能描述：wifi灯设置界面
 */

public class WifilightSettingActivity extends BaseActivity {


    @BindView(R.id.ivlLeftGoBack)
    ImageView mIvlLeftGoBack;
    @BindView(R.id.tvCenterTitle)
    TextView mTvCenterTitle;
    @BindView(R.id.ivRightComplete)
    ImageView mIvRightComplete;
    @BindView(R.id.wifi_light_setting_name_tv)
    TextView mWifiLightSettingNameTv;
    @BindView(R.id.wifi_light_setting_name_rl)
    RelativeLayout mWifiLightSettingNameRl;
    @BindView(R.id.wifi_light_now_ver_tv)
    TextView mWifiLightNowVerTv;
    @BindView(R.id.wifi_light_ver_isupdate_tv)
    TextView mWifiLightVerIsupdateTv;
    @BindView(R.id.wifi_light_no_need_current)
    TextView mWifiLightNoNeedCurrent;
    @BindView(R.id.wifi_light_new_ver_tv)
    TextView mWifiLightNewVerTv;
    @BindView(R.id.wifi_light_settting_burglar_rl)
    RelativeLayout mWifiLightSetttingBurglarRl;
    @BindView(R.id.wifi_light_setting_about_rl)
    RelativeLayout mWifiLightSettingAboutRl;
    @BindView(R.id.wifi_light_reset_tv)
    TextView mWifiLightResetTv;
    /**
     * Device bean set in inits and read by the display, rename, reset and forwarding paths. A
     * successful rename changes its name in place, so later screens see the new name.
     */
    private TuyaDeviceBean mDeviceInfo;
    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_wifilight_setting);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(getText(R.string.settings));
        mIvRightComplete.setVisibility(View.GONE);
    }

    /**
     * Precondition: the intent must carry extras holding a TuyaDeviceBean under "esi_Device_Info".
     * Without extras, getExtras() returns null and this line throws. A missing key leaves
     * mDeviceInfo null, and initData then fails.
     */
    @Override
    protected void inits() {
        // 获取控制设备信息
        mDeviceInfo = (TuyaDeviceBean) this.getIntent().getExtras().getSerializable("esi_Device_Info");
        initData();
    }

    /**
     * Runs once from inits. After that, the name row changes only through the rename dialog and
     * the error path in editPlugName.
     */
    private void initData() {
        // 初始化设备名称
        mWifiLightSettingNameTv.setText(mDeviceInfo.getName());
        // 初始化设备版本号
        mWifiLightNowVerTv.setText(mDeviceInfo.getVerSw());
    }

    // 对话框
    CustomDialog customDialog;

    /**
     * customDialog stays null until eventReset first runs, hence the null check. If the
     * confirmation is still open when the activity comes back to the front, it is closed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (customDialog != null){
            if (customDialog.isShowing()){
                customDialog.dismiss();
            }
        }
    }
    // 点击事件
    @OnClick({R.id.ivlLeftGoBack, R.id.wifi_light_setting_name_rl, R.id.wifi_light_ver_isupdate_tv, R.id.wifi_light_no_need_current, R.id.wifi_light_settting_burglar_rl, R.id.wifi_light_setting_about_rl, R.id.wifi_light_reset_tv})
    public void onViewClicked(View view) {
        // All seven views in the annotation reach this one method through the listeners set in
        // WifilightSettingActivity_ViewBinding.
        switch (view.getId()) {
            // 返回
            case R.id.ivlLeftGoBack:
                defaultFinish();
                break;
            // 设置名称
            case R.id.wifi_light_setting_name_rl:
                eventName(mDeviceInfo.getName());
                break;
            // 版本更新
            case R.id.wifi_light_ver_isupdate_tv:
                break;
            case R.id.wifi_light_no_need_current:
                break;
            // 防盗设置
            case R.id.wifi_light_settting_burglar_rl:
                // Sends the same bean under the same key that inits reads, so the anti-theft
                // screen can load it the same way.
                Intent mAntitheftLightActivity = new Intent();
                Bundle mAntitheftLightActivityB = new Bundle();
                mAntitheftLightActivityB.putSerializable("esi_Device_Info",mDeviceInfo);
                mAntitheftLightActivity.putExtras(mAntitheftLightActivityB);
                mAntitheftLightActivity.setClass(mContext, AntitheftLightActivity.class);
                startActivity(mAntitheftLightActivity);
                StaticUtils.enterAnimation(mContext);
                break;
            // 关于
            case R.id.wifi_light_setting_about_rl:
                Intent mDevicesAboutActivityI = new Intent();
                Bundle mDevicesAboutActivityB = new Bundle();
                mDevicesAboutActivityB.putSerializable("esi_Device_Info",mDeviceInfo);
                mDevicesAboutActivityI.putExtras(mDevicesAboutActivityB);
                mDevicesAboutActivityI.setClass(mContext, DevicesAboutActivity.class);
                startActivity(mDevicesAboutActivityI);
                StaticUtils.enterAnimation(mContext);
                break;
            // 重置
            case R.id.wifi_light_reset_tv:
                eventReset();
                break;
        }
    }

    //-------------------------------------------------------------------------------------------------- 灯名称
    private void eventName(String s) {
        // The dialog is filled in with the current name and is given the name row to work on. Only
        // the confirmed text reaches editPlugName, passed with an empty status and type 0.
        new EditNameControl(mContext,mWifiLightSettingNameTv,s,R.string.edit_name).showDialog().onEditNameListener(new EditNameControl.EditNameListener() {
            @Override
            public void editName(String editName) {
                editPlugName(mContext, "", 0, editName);
            }
        });
    }
    /**
     * Sends the rename request for the bean's device id. On error, the failure is logged and shown
     * as a toast, and the name row is put back to the bean's name. On success, only the cached
     * bean changes, because the row already shows the edited text.
     */
    public void editPlugName(final Activity activity, final String devStatus, final int type, final String name) {
        TuyaDevice mTuyaDevice = new TuyaDevice(mDeviceInfo.getDevId());
        mTuyaDevice.renameDevice(name, new IControlCallback() {
            @Override
            public void onError(String codes, String s) {
                ILogger.e("power setting rename error" + codes + ",/s1:" + s);
                Tip.showToast(mContext, R.string.request_failed);
                mWifiLightSettingNameTv.setText(mDeviceInfo.getName());
            }
            @Override
            public void onSuccess() {
                // Keeps the bean in step with the device, so the next rename dialog and any
                // forwarded screen get the new name.
                mDeviceInfo.setName(name);
            }
        });
    }
//-------------------------------------------------------------------------------------------------- 重置
    // === 重置
    private void eventReset() {
        // The dialog is stored in customDialog so that onResume can close it if it is still
        // showing.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog before the reset request starts, so the request runs without
                // the dialog on screen.
                dialog.dismiss();
                restDevice(mContext, "", 2);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog =  builder.create();
        customDialog.show();
    }
    /**
     * 恢复出厂设置，成功后回到主界面
     */
    public void restDevice(final Activity activity, String devStatus, final int type) {
        // Asks the device, found by its id, to return to factory settings. On failure, the user
        // stays on this screen with a toast.
        TuyaDevice mTuyaDevice = new TuyaDevice(mDeviceInfo.getDevId());
        mTuyaDevice.resetFactory(new IControlCallback() {
            @Override
            public void onError(String codes, String s) {
                ILogger.e("reset factory error :" + codes + ",/s1" + s);
                Tip.showToast(mContext, R.string.request_failed);
            }
            @Override
            public void onSuccess() {
                Intent mPlugSettingActivityOldI = new Intent();
                mPlugSettingActivityOldI.setClass(mContext,MainFragmentActivity.class);
                // CLEAR_TOP together with SINGLE_TOP sends the user back to the
                // MainFragmentActivity already in the task. Every activity above it, this one
                // included, is finished, and the intent goes to that existing instance instead of
                // starting a new one. setFlags replaces any earlier flags, then addFlags adds the
                // second flag.
                mPlugSettingActivityOldI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mPlugSettingActivityOldI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mPlugSettingActivityOldI);
                StaticUtils.exitAnimation(mContext);
            }
        });
    }
}
