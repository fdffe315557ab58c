/*
 * Lets the user view and change a device's message settings: a do-not-disturb switch with a time
 * window, and which sensors from the incoming list send messages. inits filters the sensors passed
 * in the intent, then fetches the saved settings for the device's serial number. The response sets
 * the toggle, converts the stored minute window into local hours and minutes, and marks saved
 * sensor IDs as chosen. The time row and device row open picker screens whose results overwrite
 * the shared window fields and the sensor list. Saving converts the local window back to server
 * minutes and sends it with the chosen IDs.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.common.DisturbPeriodActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.MessageSettingInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息设置
 */
public class MessageSettingActivity extends BaseActivity {
    @BindView(R.id.message_title)
    MyTitleBar titleBar;
    @BindView(R.id.message_fwdnd_tb)
    ToggleButton mFwdndTb;
    @BindView(R.id.message_fwdnd_time_tv)
    TextView mFwdndTimeTv;
    @BindView(R.id.message_fwdnd_time_rl)
    RelativeLayout mFwdndTimeRl;
    @BindView(R.id.message_fwdnd_arrow)
    View mFwdndArrow;

    /**
     * Read from the "esi_Device_Info" extra; its serial number identifies the device in both the
     * fetch and the save request, so the extra must be present.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Filtered sensor list whose isChoose flags hold the selection: set from the fetched settings,
     * replaced by the chooser's result, and read on save.
     */
    private List<SensorDetailsInfo> mOutSideInfoList;
    private MessageSettingInfo mSettingInfo;

    /**
     * Hour offset added when showing server minutes and subtracted when saving them.
     */
    private int dstOffset;//时差
    /**
     * Local window shown in the label; filled from the fetch or from DisturbPeriodActivity, handed
     * back to that screen when the row is opened, and converted back on save.
     */
    private int startHour, startMin;
    private int endHour, endMin;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_message_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.message_setting));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        // The right title button is the only caller of setMessageSetting, so leaving with the back
        // icon sends nothing.
        titleBar.setOnRightButtonClickListener(view -> setMessageSetting());
    }

    @Override
    protected void inits() {
        // Read before the fetch is started, so the response callback can use it in its conversion.
        dstOffset = StaticUtils.getZoneOff();
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // A missing extra becomes an empty list, so the filter loop and later loops simply do
        // nothing.
        List<SensorDetailsInfo> entityList = (List<SensorDetailsInfo>) getIntent().getSerializableExtra("sensor_info");
        if (null == entityList) {
            entityList = new ArrayList<>();
        }
        mOutSideInfoList = new ArrayList<>();
        for (SensorDetailsInfo info : entityList) {
            // Keeps only sensors for which SensorType.isInternally is false and getFirstTowID is
            // not 228; only these can be chosen and saved.
            if (!SensorType.isInternally(info.getFirstTowID()) && info.getFirstTowID() != 228) {
                mOutSideInfoList.add(info);
            }
        }

        // The fetch is asynchronous; the response sets the row visibility itself, so it does not
        // depend on this listener.
        getMessageSetting(mDeviceInfo.getSn());
        mFwdndTb.setOnToggleChanged(on -> {
            mFwdndTimeRl.setVisibility(on ? View.VISIBLE : View.GONE);
            mFwdndArrow.setVisibility(on ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without data leaves the window and the sensor list unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Result of eventDevice: the chooser returns the whole list with updated isChoose
            // flags, which replaces mOutSideInfoList.
            case 16:
                if (requestCode == 16 && resultCode == RESULT_OK) {
                    mOutSideInfoList = (List<SensorDetailsInfo>) data.
                            getSerializableExtra("sensor_list_action");
                }
                break;
            case 1:
            default:
                if (requestCode == 1 || resultCode == RESULT_OK) {
                    // Each missing value falls back to 0, and the label is rebuilt in the same
                    // HH:MM-HH:MM form the fetch uses.
                    startHour = data.getIntExtra("startHour", 0);
                    startMin = data.getIntExtra("startMin", 0);
                    endHour = data.getIntExtra("endHour", 0);
                    endMin = data.getIntExtra("endMin", 0);
                    mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin,
                            endHour, endMin));
                }
                break;
        }
    }

    /**
     * 获取消息设置
     */
    private void getMessageSetting(String sn) {
        // Acts only when isSuccessRequest passes and the reply has a "data" key; otherwise the
        // window stays at zero and the toggle is left as it is.
        RequestClient.getMessageSetting(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject value) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, value)) {
                    if (value.has("data")) {
                        // The data value is read as a string, parsed and serialised again before
                        // Gson maps it onto MessageSettingInfo.
                        JSONObject jsonObject = new JSONObject(value.getString("data"));
                        mSettingInfo = new Gson().fromJson(jsonObject.toString(), MessageSettingInfo.class);

                        // Only an en value of 1 turns the switch on.
                        mFwdndTb.setToggle(mSettingInfo.getEn() == 1);

                        // Disturb holds minutes since midnight in server time: index 0 is the
                        // start and index 1 is the end. For example, 1380 minutes with an offset
                        // of 8 gives (23 + 8) % 24 = 7, so the time shows as 07:00. A negative
                        // offset is wrapped back into the range 0-23.
                        int endMines = mSettingInfo.getDisturb().get(1);
                        // getDisturb must hold at least two entries, since index 1 is read first.
                        endHour = ((endMines / 60 + dstOffset) % 24 + 24) % 24;
                        endMin = endMines % 60;
                        int startMines = mSettingInfo.getDisturb().get(0);
                        // Example with a negative offset: start 90 minutes and offset -8 give (1 -
                        // 8) % 24 = -7, then (-7 + 24) % 24 = 17 and 90 % 60 = 30, so 17:30.
                        startHour = ((startMines / 60 + dstOffset) % 24 + 24) % 24;
                        startMin = startMines % 60;
                        mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin,
                                endHour, endMin));
                        // Visibility is set here directly rather than left to the toggle listener.
                        mFwdndTimeRl.setVisibility(mSettingInfo.getEn() == 1 ? View.VISIBLE : View.GONE);
                        mFwdndArrow.setVisibility(mSettingInfo.getEn() == 1 ? View.VISIBLE : View.GONE);

                        // A null ID list leaves every sensor unchosen; saved IDs with no matching
                        // sensor are ignored.
                        if (mSettingInfo.getId() != null) {
                            List<String> settingSensorList = mSettingInfo.getId();
                            for (String setSensorId : settingSensorList) {
                                for (SensorDetailsInfo info : mOutSideInfoList) {
                                    // A saved ID marks the sensor with that same ID.
                                    if (info.getId().equals(setSensorId)) {
                                        info.setChoose(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.message_device_rl, R.id.message_fwdnd_time_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the current window so the picker opens on it; request code 1 is the one
            // onActivityResult reads.
            case R.id.message_fwdnd_time_rl:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("startHour", startHour);
                bundle.putInt("startMin", startMin);
                bundle.putInt("endHour", endHour);
                bundle.putInt("endMin", endMin);
                intent.putExtras(bundle);
                intent.setClass(this, DisturbPeriodActivity.class);
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.message_device_rl:
                eventDevice();
                break;
            default:
                break;
        }
    }

    private void eventDevice() {
        if (mOutSideInfoList.size() != 0) {
            // Reuses the activity's own incoming intent, so its extras travel to the chooser along
            // with the current list under "sensor_list_action"; request code 16 matches
            // onActivityResult.
            Intent intent = getIntent();
            intent.setClass(this, AlertModeChooseSensorActivity.class);
            intent.putExtra("sensor_list_action", (Serializable) mOutSideInfoList);
            startActivityForResult(intent, 16);
            StaticUtils.enterAnimation(this);
        } else {
            Tip.showToast(mContext, R.string.no_outside_sensor);
        }
    }

    private void setMessageSetting() {
        // Only sensors with isChoose set are sent.
        List<String> outsideDevice = new ArrayList<>();
        for (SensorDetailsInfo info : mOutSideInfoList) {
            if (info.isChoose()) {
                outsideDevice.add(info.getId());
            }
        }

        // Each time is converted back: (hour - offset) * 60, wrapped by turnPositive, plus
        // minutes. Example: 07:30 with offset 8 gives -60, wrapped to 1380, plus 30 is 1410, which
        // the fetch shows again as 07:30.
        RequestClient.setMessageSetting(mContext, mDeviceInfo.getSn(), mFwdndTb.getToggleOn() ? 1 : 0,
                outsideDevice, (turnPositive((startHour - dstOffset) * 60)) + startMin,
                (turnPositive((endHour - dstOffset) * 60)) + endMin, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject value) throws JSONException {
                        // Only a successful reply closes the screen; otherwise the user's choices
                        // stay on screen.
                        if (JSONParseUtils.isSuccessRequest(mContext, value)) {
                            onDefaultFinish();
                        }
                    }
                });
    }

    /**
     * 把分钟数移回一天之内
     */
    private int turnPositive(int min) {
        // Shifts by one day at most once, so values beyond a day in either direction are only
        // partly wrapped, and exactly 1440 is returned unchanged.
        if (min < 0) {
            min = min + 24 * 60;
        } else if (min > 24 * 60) {
            min = min - 24 * 60;
        }
        return min;
    }
}
