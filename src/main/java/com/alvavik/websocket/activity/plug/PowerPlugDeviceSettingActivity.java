/*
 * Settings screen for one device. It shows the device's name and software version, lets the user
 * rename or factory-reset the device through the SDK, and opens sub-screens. The device bean comes
 * in the "esi_Device_Info" extra. Sub-screens opened by the startActivity(Class) override receive
 * the bean with request code 100, and a bean they return with SETTING_RESULT_CODE replaces the
 * current one. On exit, backActivity returns the bean with
 * PowerFragment.DEVICE_SETTING_RESULT_CODE, which is the code PowerDetailsActivity checks for. A
 * rename is written to the bean only after the SDK reports success.
 */
package com.alvavik.websocket.activity.plug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.bean.PowerMasterInfo;
import com.alvavik.websocket.bean.PowerPlugInfo;
import com.alvavik.websocket.bean.PowerRebootInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.plug.PowerFragment;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.List;

public class PowerPlugDeviceSettingActivity extends BaseActivity {
    /**
     * Result code a sub-screen must use for its returned bean to replace mDeviceInfo in
     * onActivityResult.
     */
    public static final int SETTING_RESULT_CODE = 101;
    @BindView(R.id.device_setting_name)
    TextView mSettingNameTv;
    @BindView(R.id.device_setting_version_tv)
    TextView mSettingVersionTv;
    @BindView(R.id.device_setting_newVersion_tv)
    TextView mSettingNewVersionTv;
    @BindView(R.id.device_setting_current)
    TextView mSettingCurrent;
    @BindView(R.id.device_setting_update)
    TextView mUpdateDeviceTv;
    @BindView(R.id.device_setting_reboot_arrow)
    ImageView mSettingRebootArrowIv;
    @BindView(R.id.device_setting_reboot)
    TextView mSettingReboot;
    @BindView(R.id.device_setting_reboot_switch)
    ToggleButton mSettingRebootTb;

    @BindView(R.id.device_setting_reboot_rl)
    RelativeLayout mSettingRebootRl;
    @BindView(R.id.device_setting_reboot_tv)
    TextView mSettingRebootTv;


    @BindView(R.id.device_setting_master_slave)
    TextView mSettingMasterSlaveTv;
    @BindView(R.id.device_setting_master_slave_rl)
    RelativeLayout mSettingMasterSlaveRl;
    @BindView(R.id.device_setting_master_slave_view)
    View mSettingMasterSlaveView;

    @BindView(R.id.device_setting_edit_sockets_view)
    View mSettingEditSocketsView;
    @BindView(R.id.device_setting_edit_sockets_rl)
    RelativeLayout mSettingEditSocketsRl;


    /**
     * Holds the reset confirmation dialog created in eventReset.
     */
    CustomDialog customDialog;
    TuyaDeviceBean mDeviceInfo;
    PowerPlugInfo mPowerPlugInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_plug_device_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar=(MyTitleBar)findViewById(R.id.plug_setting_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.general));
        titleBar.setLeftIcon(R.drawable.selector_back);

        titleBar.setOnLeftButtonClickListener(v -> {
            backActivity();
        });
    }

    @Override
    protected void inits() {
        // getSerializableExtra returns null when the extra is missing, and the next lines use the
        // bean, so the caller must supply it.
        mDeviceInfo = (TuyaDeviceBean) getIntent().getSerializableExtra("esi_Device_Info");
        StaticUtils.setIconName(mContext, mDeviceInfo);
        mSettingNameTv.setText(mDeviceInfo.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so a bean replaced in onActivityResult shows its version.
        mSettingVersionTv.setText(mDeviceInfo.getVerSw());
    }


    public void queryMasterSlave(Activity activity, String token) {
    }

    /**
     * Returns early if the screen is finishing or there is no response, because the label would
     * otherwise be touched on a closing screen.
     */
    private void setMasterPortVisibility(PowerMasterInfo response) {
        if (isFinishing() || response == null) return;

        // hide the master/slave label until the first enabled master entry
        for (int i = 0; i < response.getMaster().size(); i++) {
            // Entries must be Integers, or the cast throws. With master [0, 0, 1], the label is
            // hidden on the first two passes and the loop stops at the third. With [1, ...] or an
            // empty list the label is left as it was. Nothing here makes the label visible again.
            if ((Integer) response.getMaster().get(i) == 1) {
                break;
            }
            mSettingMasterSlaveTv.setVisibility(View.INVISIBLE);
        }
    }


    public void queryReboot(Activity activity, String token) {
    }

    public void visibilityReboot(PowerRebootInfo response) {
        // Skips the update when there is no response or the views are not bound.
        if (response == null || mSettingReboot == null) return;

        // When en is 1 and the builder holds more than one character, the label shows the text
        // minus its last character; in every other case the label is cleared.
        if (response.getEn() == 1) {
            StringBuilder convDate = new StringBuilder();
            for (int i = 0; i < response.getPort().size(); i++) {
            }
            ILogger.d(convDate.toString());
            if (convDate.length() > 1) {
                mSettingReboot.setText(convDate.toString().substring(0, convDate.length() - 1));
            } else {
                mSettingReboot.setText("");
            }
        } else {
            mSettingReboot.setText("");
        }
    }

    public void restDevice(Activity mActivity, String token, int type) {

        // The SDK handle is built from the bean's devId, so the reset targets the device this
        // screen was opened for.
        TuyaDevice mDev = new TuyaDevice(mDeviceInfo.getDevId());
        mDev.resetFactory(new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ILogger.e("reset factory error :" + errorCode + ",/s1" + errorMsg);
                // On failure the user sees a toast and stays on this screen.
                Tip.showToast(mContext,R.string.request_failed);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setClass(PowerPlugDeviceSettingActivity.this, MainFragmentActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing main screen to the front,
                // finishes every activity above it (this one included), and delivers the intent to
                // that instance instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                StaticUtils.exitAnimation(mContext);
            }
        });
    }



    public void editPlugName(Activity activity, String token, int type, String name) {

        // The rename goes to the SDK; the local bean changes only in onSuccess.
        TuyaDevice mDev = new TuyaDevice(mDeviceInfo.getDevId());
        mDev.renameDevice(name, new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ILogger.e("power setting rename error"+errorCode+",/s1:"+errorMsg);
                Tip.showToast(mContext,R.string.request_failed);
                // The bean still holds the old name after a failure, so this puts the label back
                // to the old name.
                mSettingNameTv.setText(mDeviceInfo.getName());
            }

            @Override
            public void onSuccess() {
                // Updating the bean here means backActivity returns the new name to the details
                // screen.
                mDeviceInfo.setName(name);
            }
        });


    }

    public void setReboot(Activity activity, String token, int type, List<Integer> port) {
    }


    @OnClick({R.id.device_setting_update, R.id.device_setting_theft_rl,R.id.device_setting_name_rl,R.id.device_setting_master_slave_rl,R.id.device_setting_reboot_rl,R.id.device_setting_edit_sockets_rl,R.id.device_setting_about_rl,R.id.device_setting_reset})
    public void onClick(View v) {

        // Reboot, role and edit-sockets go through the startActivity(Class) override below, which
        // attaches the bean. Theft and about use the two-argument overload, so they put the bean
        // in the bundle themselves.
        switch (v.getId()) {
            case R.id.device_setting_update:
                break;
            case R.id.device_setting_name_rl:
                eventName(mDeviceInfo.getName());
                break;

            case R.id.device_setting_reboot_rl:
                startActivity(RebootActivity.class);
                break;
            case R.id.device_setting_master_slave_rl:
                startActivity(RoleSettingActivity.class);

                break;
            case R.id.device_setting_edit_sockets_rl:
                startActivity(EditSocketsActivity.class);
                break;
            case R.id.device_setting_theft_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info",mDeviceInfo);
                startActivity(RandomGeneratorActivity.class,bundle);
                break;
            case R.id.device_setting_about_rl:

                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("esi_Device_Info",mDeviceInfo);

                startActivity(DevicesAboutActivity.class,bundle1);
                break;
            case R.id.device_setting_reset:
                eventReset();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // backActivity sets the result before the back navigation runs.
            case KeyEvent.KEYCODE_BACK:
                backActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the bean only for SETTING_RESULT_CODE. The name label is not refreshed here;
        // the version label is refreshed in onResume.
        if (requestCode == 100 && resultCode == SETTING_RESULT_CODE) {
            mDeviceInfo = (TuyaDeviceBean) data.getSerializableExtra("esi_Device_Info");

        }
    }

    /**
     * Every sub-screen started by class alone gets the current bean, request code 100 and the
     * enter animation. Request code 100 is the one onActivityResult checks.
     */
    @Override
    public  void startActivity(Class cls) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);

        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * setResult must come before onBackPressed so that the result is attached when the screen
     * finishes.
     */
    public void backActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);

        intent.putExtras(bundle);
        setResult(PowerFragment.DEVICE_SETTING_RESULT_CODE, intent);
        onBackPressed();
    }

    /**
     * Builds a confirmation dialog. Only the positive button starts the factory reset; both
     * buttons dismiss the dialog first.
     */
    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restDevice(PowerPlugDeviceSettingActivity.this, "", 2);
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


    private void eventName(String name) {
        // EditNameControl gets the name label and the current name. The name it reports through
        // the listener goes to editPlugName, which renames the device through the SDK.
        EditNameControl editNameControl = new EditNameControl(mContext, mSettingNameTv, name, R.string.edit_name).showDialog();
        editNameControl.onEditNameListener(new EditNameControl.EditNameListener() {
            @Override
            public void editName(String name){
                editPlugName(PowerPlugDeviceSettingActivity.this, "", 0, name);
            }

        });

    }

}
