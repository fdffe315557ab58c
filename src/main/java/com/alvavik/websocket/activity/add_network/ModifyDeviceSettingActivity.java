/*
 * Lets the user rename a newly added device before leaving the add flow. inits reads the device
 * and the mode from the intent extras and fills the name label. Tapping the name row opens a
 * rename dialog: for a plug, a confirmed name goes straight to the Tuya SDK, while for a probe it
 * only changes the label. The two check boxes are shown only for sensor type 0x19; they act as a
 * single choice and also rewrite the label. Next either returns to the main screen or sends the
 * label text and the chosen function to the server, and on success closes this screen and the
 * sensor chooser.
 */
package com.alvavik.websocket.activity.add_network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.volley.VolleyError;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.sensor.AddNewSensorFailureOrSuccessActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import org.json.JSONObject;

/**
 * Settings screen shown either for a plug or for a sensor probe, chosen by the int extra under
 * MODIFY_DEVICE_KEY; plug names go to the cloud device, probe names (with the smart button / door
 * bell choice) go to the probe's hub when "next" is pressed.
 */
public class ModifyDeviceSettingActivity extends BaseActivity {

    /**
     * Intent extra keys and mode values read by inits. onClick and eventName treat any mode other
     * than MODIFY_PLUG as a probe, while inits fills the label only for MODIFY_PLUG and
     * MODIFY_SENSOR.
     */
    public static final String MODIFY_DEVICE_KEY = "modify_device";
    public static final int MODIFY_PLUG = 1000;
    public static final int MODIFY_SENSOR = 1001;
    public static final String PROBE_NAME_KEY = "probe_name_key";
    public static final String PROBE_ID_KEY = "probe_id_key";


    @BindView(R.id.modify_titleBar) MyTitleBar myTitleBar;
    @BindView(R.id.add_device_setting_name) TextView deviceSettingName;
    @BindView(R.id.smart_cb) CheckBox mSmartRb;
    @BindView(R.id.door_cb) CheckBox mDoorRb;
    @BindView(R.id.function_ll) LinearLayout mFunctionLl;

    /**
     * Set only when the serialized extra is a TuyaDeviceBean, otherwise null. Plug mode reads it
     * directly, so it requires that bean as the extra.
     */
    private TuyaDeviceBean mDeviceInfo;
    private DeviceInfo mHubInfo;
    private int mModifyKey;
    /**
     * Both start empty and are filled only in sensor mode. mProbeName later holds the resolved
     * display name, which seeds the rename dialog.
     */
    private String mProbeName = "";
    private String mProbeId = "";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_modify_device_setting);
    }

    @Override
    protected void setTitleBar() {
        myTitleBar.initViewsVisible(true, true, false, true, false, true);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setAppTitle(getString(R.string.settings));
        myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // A plug comes with its Tuya device, a probe with the DeviceInfo of its hub.
        Object device = bundle.getSerializable("esi_Device_Info");
        mDeviceInfo = device instanceof TuyaDeviceBean ? (TuyaDeviceBean) device : null;
        mHubInfo = (DeviceInfo) device;
        mModifyKey = bundle.getInt(MODIFY_DEVICE_KEY);
        // With no device extra, the label keeps its layout text and neither the probe id nor the
        // name is read.
        if(device != null){
            if(mModifyKey == MODIFY_PLUG){
                deviceSettingName.setText(mDeviceInfo.getName());
            }else if(MODIFY_SENSOR == mModifyKey){
                mProbeId = bundle.getString(PROBE_ID_KEY);
                mProbeName = bundle.getString(PROBE_NAME_KEY);
                // The first two characters of the probe id are its sensor type in hex; for
                // example, an id starting "19" gives 0x19 = 25. The id must start with two hex
                // digits, or substring or parseInt throws.
                String sensorType = mProbeId.substring(0,2);
                int type = Integer.parseInt(sensorType,16);
                deviceSettingName.setText(StaticUtils.getSensorName(mContext,type,mProbeName,0));
                // Keeps the resolved name rather than the raw extra, so the rename dialog opens
                // with what the user saw. It is read before the 0x19 branch overwrites the label.
                mProbeName = deviceSettingName.getText().toString();
                // Type 0x19 shows the smart button / door bell choice and defaults the label to
                // the smart button name, which matches function 0, the value sent when door bell
                // is not checked.
                if(type == 0x19){
                    mFunctionLl.setVisibility(View.VISIBLE);
                    deviceSettingName.setText(getString(R.string.smart_button));
                }
            }
        }
    }

    @OnClick({R.id.smart_cb, R.id.door_cb, R.id.device_setting_name_rl, R.id.modify_next_btn})
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.device_setting_name_rl: // modify name
                if(mModifyKey == MODIFY_PLUG){
                    eventName(mDeviceInfo.getName());
                }else{
                    eventName(mProbeName);
                }
                break;
            // The two boxes behave as one choice: a tap clears the other box and forces this one
            // back on, since tapping a checked CheckBox would uncheck it. The label takes the
            // function's name, and next sends that label as the probe name.
            case R.id.smart_cb: //smart button
                mDoorRb.setChecked(false);
                if(!mSmartRb.isChecked()){
                    mSmartRb.setChecked(true);
                }
                deviceSettingName.setText(getString(R.string.smart_button));
                break;
            case R.id.door_cb: //door bell
                mSmartRb.setChecked(false);
                if(!mDoorRb.isChecked()){
                    mDoorRb.setChecked(true);
                }
                deviceSettingName.setText(getString(R.string.door_bell));
                break;
            case R.id.modify_next_btn: //next
                if(mModifyKey == MODIFY_PLUG){
                    start2Activity(MainFragmentActivity.class);
                }else{
                    // Function 0 is smart button and 1 is door bell; with neither box checked, 0
                    // is sent.
                    int function = 0;
                    if(mDoorRb.isChecked()) function = 1;
                    editProbeName(deviceSettingName.getText().toString(),function);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 104 replaces the plug bean with the one returned under the same
        // extra key that inits reads. Any other result leaves it unchanged.
        if(requestCode == 100){
            if(resultCode == 104){
                mDeviceInfo = (TuyaDeviceBean) data.getSerializableExtra("esi_Device_Info");
            }
        }
    }
    //添加modify的对话框按钮事件
    private void eventName(String name) {
        // The dialog is given the label view and the current name. For a plug, the new name goes
        // to the cloud at once; for a probe, only the label changes, and the name reaches the hub
        // when next is pressed.
        new EditNameControl(mContext,deviceSettingName,name,R.string.edit_name)
                .showDialog().onEditNameListener(newName -> {
                    if(mModifyKey == MODIFY_PLUG){
                        editTuyaPlugName(newName);
                    }else{
                        deviceSettingName.setText(newName);
                    }
                });
    }

    private void editTuyaPlugName(String name) {
        // The bean's name changes only after the SDK reports success. On error, the label is set
        // back to the bean's current name so the view and the bean agree.
        TuyaDevice mDevice = new TuyaDevice(mDeviceInfo.getDevId());
        //设置设备名称
        mDevice.renameDevice(name,new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                deviceSettingName.setText(mDeviceInfo.getName());
            }
            @Override
            public void onSuccess() {
                mDeviceInfo.setName(name);
            }
        });
    }

    public void editPlugName(Activity context, final String devId, final int function, final String name){
        RequestClient.editDeviceName(context, devId, function, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JSONParseUtils.isSuccessRequest(context, response)){
                    mDeviceInfo.setName(name);
                }else{
                    deviceSettingName.setText(mDeviceInfo.getName());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                deviceSettingName.setText(mDeviceInfo.getName());
            }
        });
    }

    private void editProbeName(String name, int function){
        // Sends the label text, the function and the probe id together with the hub's serial
        // number. A response that is not a success leaves the screen open, so the user can try
        // again.
        RequestClient.editProbeName(mContext, mHubInfo.getSn(), mProbeId, name, function, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The sensor is added and named: the type chooser under this screen closes too.
                    sendBroadcast(new Intent(AddNewSensorFailureOrSuccessActivity.GO_CHOOSE_ACTIVITY));
                    defaultFinish();
                }
            }
        });
    }

    private void addDevicePopuP(){
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_device_prompt, null);
        ImageView yesButton = (ImageView) view.findViewById(R.id.add_device_yes);
        ImageView noButton = (ImageView) view.findViewById(R.id.add_device_no);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        yesButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            onBackPressed();
            start2Activity(ScannerQRCodeActivity.class);
        });
        noButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            start2Activity(MainFragmentActivity.class);
        });

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.2f);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target and finishes the
     * activities above it, instead of stacking a new one. The exit animation runs after the start.
     */
    private void start2Activity(Class mClass){
        Intent intent = new Intent();
        intent.setClass(mContext, mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StaticUtils.exitAnimation(mContext);
    }
}
