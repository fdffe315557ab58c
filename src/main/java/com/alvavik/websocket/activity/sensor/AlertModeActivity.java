/*
 * Edits a guard-mode alarm configuration for one gateway and saves it to the server. inits splits
 * the incoming sensor list into trigger candidates and alarm devices, puts a gateway entry first
 * in the device list, and marks the triggers already selected in the AlarmModeBean. The trigger
 * row, the time row and the device rows open sub-screens with startActivityForResult; each one
 * gets the shared mAlarmModeBean under "alert_mode_action", and onActivityResult takes back the
 * edited bean or trigger list. The title bar's right button sends the bean with
 * RequestClient.setAlertMode and leaves the screen only on a successful response.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.sensor.AlertModeAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertModeActivity extends BaseActivity {

    //选择触发的传感器请求码
    public static final int REQUEST_SENSOR_LIST = 2;
    /**
     * Request code for the time-range screen; its result replaces mAlarmModeBean and refreshes the
     * time text.
     */
    public static final int REQUEST_ALERT_MODE = 3;
    /**
     * Request code shared by the gateway screen and the siren screens opened from device rows;
     * their result also replaces the bean held by the adapter.
     */
    public static final int REQUEST_ALERT_MODE_SENSOR = 4;
    public static final int REQUEST_NIGHT_LIGHT_MODE = 5;

    @BindView(R.id.alert_mode_title)
    MyTitleBar titleBar;
    @BindView(R.id.alert_mode_condition_value)
    TextView mConditionTv;
    @BindView(R.id.alert_mode_condition_rl)
    RelativeLayout mConditionRl;
    @BindView(R.id.alert_mode_time_value)
    TextView mTimeTv;
    @BindView(R.id.alert_mode_time_rl)
    RelativeLayout mTimeRl;
    @BindView(R.id.alert_mode_device_rv)
    RecyclerView mDeviceRv;

    /**
     * Trigger candidates; their choose flags decide which ids go into the bean's seid list.
     */
    private List<SensorDetailsInfo> mSensorConditionInfos = new ArrayList<>();
    /**
     * Devices shown in the list; index 0 is always the gateway entry added in inits, and the click
     * listener and intent() depend on that.
     */
    private List<SensorDetailsInfo> mSensorActionInfos = new ArrayList<>();
    /**
     * Configuration passed to and returned from every sub-screen and sent by eventSave; it is
     * created empty when the launching intent carries none.
     */
    private AlarmModeBean mAlarmModeBean;

    private AlertModeAdapter mAdapter;

    /**
     * Gateway serial number from the launching intent; it is used as the gateway entry's id,
     * forwarded to sub-screens and sent with the save request.
     */
    private String sn;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_alert_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");
        if (mAlarmModeBean == null)
            mAlarmModeBean = new AlarmModeBean();
        // A missing "sensor_info" falls back to an empty list below, which leaves only the gateway
        // row and no trigger candidates.
        List<SensorDetailsInfo> list = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable("sensor_info");
        sn = getIntent().getStringExtra("sn");
        if (list == null) {
            list = new ArrayList<>();
        }
        for (SensorDetailsInfo info : list) {
            int firstTowId = info.getFirstTowID();
            // Type codes 20, 21, 23 and 24, and 25 only when the state is 0, become trigger
            // candidates; 228 becomes an alarm device; any other sensor goes into neither list.
            if (firstTowId == 20 ||
                    firstTowId == 21 ||
                    firstTowId == 23 ||
                    firstTowId == 24
                    || (firstTowId == 25 && info.getState() == 0)) {
                mSensorConditionInfos.add(info);
            } else if (228 == firstTowId) mSensorActionInfos.add(info);
        }

        // The gateway entry carries only a name and the serial number as its id, and is inserted
        // at index 0 ahead of the alarm devices.
        SensorDetailsInfo infoGW = new SensorDetailsInfo();
        infoGW.setName(getIntent().getStringExtra("name"));
        infoGW.setId(sn);
        mSensorActionInfos.add(0, infoGW);

        mAdapter = new AlertModeAdapter(mContext, mSensorActionInfos, mAlarmModeBean);
        mDeviceRv.setAdapter(mAdapter);
        mDeviceRv.setLayoutManager(new LinearLayoutManager(this));

        // Must run after the condition list is filled, because it matches the bean's seid against
        // that list.
        initSensorValue();
        setTime();

        // Position 0 opens the gateway settings screen and every other position opens the siren
        // screen; both use REQUEST_ALERT_MODE_SENSOR and send the device at that position.
        mAdapter.setListener(new RecyclerListClickListener() {
            @Override
            public void onItemClick(int position) {
                //第一项为网关，其余为报警器
                if (position == 0)
                    intent(AlertModeSensorActivity.class, REQUEST_ALERT_MODE_SENSOR, position);
                else
                    intent(AlertModeStrobeSirenSettingActivity.class, REQUEST_ALERT_MODE_SENSOR, position);
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onSwitch(int i, boolean b) {

            }
        });

    }

    @OnClick({R.id.alert_mode_condition_rl, R.id.alert_mode_time_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_mode_condition_rl:
                // With no trigger candidates a dialog is shown instead of an empty chooser.
                if (mSensorConditionInfos.size() == 0) {
                    StaticUtils.showCustomDialog(this, R.string.no_sensor);
                    return;
                }
                // Reuses the launching intent, so the chooser also receives its original extras
                // such as "sn" and "sensor_info"; the candidates and their current choose flags go
                // under "sensor_list_action".
                Intent intent = getIntent();
                intent.setClass(this, AlertModeChooseSensorActivity.class);
                intent.putExtra("sensor_list_action", (Serializable) mSensorConditionInfos);
                startActivityForResult(intent, REQUEST_SENSOR_LIST);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.alert_mode_time_rl:
                // The time screen receives the gateway entry at position 0 as "sensor_action".
                intent(AlertModeTimeActivity.class, REQUEST_ALERT_MODE, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen leaves the current state untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ALERT_MODE) {
                mAlarmModeBean = data.getParcelableExtra("alert_mode_action");
                setTime();
            } else if (requestCode == REQUEST_SENSOR_LIST) {
                // The returned list replaces the candidates, and setSensorValue rewrites the
                // bean's seid from its chosen entries.
                mSensorConditionInfos = (List<SensorDetailsInfo>) data.getSerializableExtra("sensor_list_action");
                setSensorValue(mSensorConditionInfos);
            } else if (requestCode == REQUEST_ALERT_MODE_SENSOR) {
                mAlarmModeBean = data.getParcelableExtra("alert_mode_action");
                // The adapter keeps its own reference to the bean, so it must be given the new one
                // to show the updated device settings.
                mAdapter.setAlarmModeBean(mAlarmModeBean);
            }
        }
    }

    /**
     * Marks each candidate whose id appears in the bean's seid, then lets setSensorValue rebuild
     * seid; ids that match no candidate are therefore dropped from the bean.
     */
    private void initSensorValue() {
        for (String se : mAlarmModeBean.getSeid()) {
            for (SensorDetailsInfo sensorInfo : mSensorConditionInfos) {
                if (sensorInfo.getId().equals(se)) {
                    sensorInfo.setChoose(true);
                    break;
                }
            }
        }
        setSensorValue(mSensorConditionInfos);
    }

    /**
     * Joins the display names of the chosen sensors with commas: two chosen sensors give "A,B,"
     * and deleting the trailing comma leaves "A,B". With none chosen, the placeholder text is
     * shown. The chosen ids replace the bean's seid in list order.
     */
    private void setSensorValue(List<SensorDetailsInfo> data) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (SensorDetailsInfo sensorInfo : data) {
            if (sensorInfo.isChoose()) {
                stringBuilder
                        .append(StaticUtils.getSensorName(mContext, sensorInfo.getFirstTowID(), sensorInfo.getName(), sensorInfo.getState()))
                        .append(",");
                list.add(sensorInfo.getId());
            }
        }
        if (stringBuilder.length() > 1) {
            stringBuilder = stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            mConditionTv.setText(stringBuilder.toString());
        } else {
            mConditionTv.setText(R.string.not_set_operation);
        }
        mAlarmModeBean.setSeid(list);
    }

    /**
     * Starts a sub-screen with the bean, the action device at the given position and the serial
     * number; position must be a valid index into mSensorActionInfos.
     */
    private void intent(Class<?> c, int requestCode, int position) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("alert_mode_action", mAlarmModeBean);
        bundle.putSerializable("sensor_action", mSensorActionInfos.get(position));
        intent.putExtras(bundle);
        intent.putExtra("sn", sn);
        startActivityForResult(intent, requestCode);
        StaticUtils.enterAnimation(this);
    }

    /**
     * The bean's time list holds the start and end as minute counts in its first two entries; for
     * example, 510 and 1080 show as "08:30-18:00", using /60 for hours and %60 for minutes.
     */
    private void setTime() {
        int startTime = mAlarmModeBean.getTime().get(0);
        int endTime = mAlarmModeBean.getTime().get(1);
        mTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startTime / 60, startTime % 60, endTime / 60, endTime % 60));
    }

    private void eventSave() {
        // Leaves the screen only when JSONParseUtils accepts the response; otherwise the user
        // stays here with the edits intact.
        RequestClient.setAlertMode(mContext, sn, mAlarmModeBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response))
                    onBackPressed();
            }
        });
    }


}
