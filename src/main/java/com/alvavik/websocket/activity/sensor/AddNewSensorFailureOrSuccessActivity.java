/*
 * Shows the outcome of pairing: a sensor id in the passed SensorDetailsInfo means success, and a
 * null id means failure. On success, the button opens the device settings screen for that sensor,
 * and the back arrow or back key broadcasts GO_CHOOSE_ACTIVITY before closing. On failure, the
 * button resets the device's probe flag and reopens AddNewSensorActivity with the same device and
 * type index. init must run before any click, since every handler reads sensorDetailsInfo.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.ModifyDeviceSettingActivity;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加是否成功的展示界面
 * 成功进入设置界面
 * 失败重试
 */
public class AddNewSensorFailureOrSuccessActivity extends BaseActivity {
    /**
     * Action of the broadcast sent when leaving after a success or after a rename.
     */
    public static final String GO_CHOOSE_ACTIVITY = "GO_CHOOSE_ACTIVITY";
    @BindView(R.id.add_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.add_failed)
    TextView mFailed;
    @BindView(R.id.add_success)
    TextView mSuccess;
    @BindView(R.id.ok_button)
    TextView mOkButton;

    private DeviceInfo mInfo;
    /**
     * A null id means the pairing step timed out, and a non-null id means a new sensor was found.
     * Every handler branches on it.
     */
    private SensorDetailsInfo sensorDetailsInfo;
    /**
     * Type index carried over from the pairing step and passed back on retry, so the same sensor
     * type is shown again.
     */
    private int position;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor_failure_or_success);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, false, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (sensorDetailsInfo.getId() != null) {//成功则发送GO_CHOOSE_ACTIVITY广播
                    Intent intent = new Intent(GO_CHOOSE_ACTIVITY);
                    sendBroadcast(intent);
                }
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 单击按钮
     */
    @OnClick({R.id.ok_button})
    public void onClick() {
        if (sensorDetailsInfo.getId() != null) {//添加成功
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mInfo);
            // Extras for the settings screen: 1001 under "modify_device", plus the sensor's name
            // and id under the probe keys.
            bundle.putInt("modify_device", 1001);
            bundle.putString("probe_name_key", sensorDetailsInfo.getName());
            bundle.putString("probe_id_key", sensorDetailsInfo.getId());
            startActivity(ModifyDeviceSettingActivity.class, bundle);
            finish();
        } else//添加失败
            addProbe();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        // The keys match those AddNewSensorActivity writes, with the device under "sensor_info".
        mInfo = (DeviceInfo) bundle.getSerializable("sensor_info");
        sensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable(AddNewSensorActivity.SENSOR_DETAILS_INFO);
        // getInt falls back to 0 if the key is absent.
        position = bundle.getInt(AddNewSensorActivity.POSITION);
        if (sensorDetailsInfo.getId() != null) {//添加成功
            mOkButton.setText(R.string.ok);//ok
            mSuccess.setVisibility(View.VISIBLE);
        } else {//添加失败
            mOkButton.setText(R.string.retry);//重试
            mFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改probe的name
     */
    private void editName() {
        // Opens a dialog prefilled with the current sensor name and passes the entered name on to
        // editProbeName.
        new EditNameControl(mContext, null, sensorDetailsInfo.getName(), R.string.edit_name).showDialog()
                .onEditNameListener(new EditNameControl.EditNameListener() {
            @Override
            public void editName(String name) {
                editProbeName(name);
            }
        });
    }

    /**
     * 修改probe的name
     *
     * @param name probe的name
     */
    private void editProbeName(final String name) {
        // Sends the device sn, the sensor id, the new name and 0. Only a success reply broadcasts
        // and closes; otherwise the screen stays.
        RequestClient.editProbeName(mContext, mInfo.getSn(), sensorDetailsInfo.getId(), name, 0, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent(GO_CHOOSE_ACTIVITY);
                    sendBroadcast(intent);
                    defaultFinish();
                }
            }
        });
    }

    /**
     * 重试，将探头管理标记设为0后重新进入添加界面
     */
    private void addProbe() {
        // The same flag-0 reset that the pairing screen's cancel sends; only a success reply leads
        // to the retry.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {//添加sensor
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Reopens the pairing step with the keys its init reads, so its countdown and
                    // baseline poll start afresh.
                    intent.setClass(mContext, AddNewSensorActivity.class);
                    bundle.putInt(AddNewSensorActivity.POSITION, position);
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    StaticUtils.enterAnimation(mContext);
                    defaultFinish();
                }
            }
        });
    }

    /**
     * 按后退按钮，与点击left按钮的处理相同
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title-bar back arrow, and returning true keeps the default back handling
        // from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sensorDetailsInfo.getId() != null) //成功则发送GO_CHOOSE_ACTIVITY广播
                sendBroadcast(new Intent(GO_CHOOSE_ACTIVITY));
            defaultFinish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
