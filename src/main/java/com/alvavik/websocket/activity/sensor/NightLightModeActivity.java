/*
 * Edits a device's night-light mode: an on/off switch, one of seven colours, a delay in minutes
 * from a number picker, and which sensors with getFirstTowID 20 take part. inits finds the views,
 * wires the listeners, then loads the incoming NightLightBean, or a blank one, and the sensor
 * list, and shows the saved delay, colour and sensor choice. Clicks update temSelectColor,
 * temSelectDelay and the isChoose flags in motions. The title's right button writes these into the
 * bean and sends them, and on success returns the bean to the caller under "night_light_action".
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.NightLightBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夜灯模式
 */
public class NightLightModeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code and extra key shared with NightLightModeChooseSensorActivity for passing the
     * sensor list both ways.
     */
    public static final int REQUEST_MOTIONS_SENSOR = 1;
    public static final String MOTIONS_SENSOR_LIST = "MOTIONS_SENSOR_LIST";
    @BindView(R.id.mode_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_light_switch)
    ToggleButton mSwitch;
    @BindView(R.id.mode_light_setting_ly)
    LinearLayout mSettingLy;
    /**
     * colorIv and color are parallel arrays indexed 0-6, matching color_1 to color_7.
     */
    private ImageView[] colorIv = new ImageView[7];
    private boolean[] color = new boolean[7];// 用于记录颜色是否被选中
    private TextView delayTimeHiteTv, delayTimeTv;
    private RelativeLayout delayTimeRl, humanSensorRl;
    private TextView humanSensorValueTv;
    private PickerViewNum numPv;
    /**
     * Lower and upper bound handed to the number picker.
     */
    private int[] delayTimeRange = {0, 60};


    /**
     * Holds a colour value, not an index; stays 0 if the saved colour matches none of the seven.
     */
    private int temSelectColor;
    private int temSelectDelay;
    private String sn;
    /**
     * Filled in inits: selectColor holds resolved colour values, selectYes and selectNo the
     * selected and unselected images for the same index.
     */
    private int selectColor[] = new int[7];
    private int selectYes[] = new int[7];
    private int selectNo[] = new int[7];
    private List<SensorDetailsInfo> motions = new ArrayList<>();
    private DeviceInfo mInfo;

    private NightLightBean nightLightBean;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.night_light_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // initViews must run before initEvents, which sets listeners on the found views, and both
        // before loading data, since numPv is created in initEvents and used below.
        initViews();
        initEvents();
        nightLightBean = getIntent().getParcelableExtra("night_light_action");
        if (nightLightBean == null) {
            nightLightBean = new NightLightBean();
        }
        List<SensorDetailsInfo> entityList = (List<SensorDetailsInfo>) getIntent().getExtras().
                getSerializable("sensor_info");
        if (null == entityList) {
            entityList = new ArrayList<>();
        }
        // The "devices" extra must be present; its serial number is used for the save request.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        sn = mInfo.getSn();
        for (SensorDetailsInfo entity : entityList) {
            // Only sensors with getFirstTowID 20 are offered in the chooser and can be saved.
            if (entity.getFirstTowID() == 20) {
                motions.add(entity);
            }
        }

        temSelectDelay = nightLightBean.getDelay();
        // The picker opens on the saved delay, bounded to 0-60.
        numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
        setDelayTime(temSelectDelay);
        initMotionSensorValueTv();

        // 颜色值与选中/未选中图片资源各自连续排列
        for (int i = 0; i < selectColor.length; i++) {
            selectColor[i] = getResources().getColor(2131099801 + i);
            selectYes[i] = 2131231512 + i;
            selectNo[i] = 2131231520 + i;
            // Every image starts unselected; only an index whose colour equals the saved colour is
            // switched to selected and recorded in temSelectColor.
            colorIv[i].setImageResource(selectNo[i]);
            if (nightLightBean.getColor() == selectColor[i]) {
                temSelectColor = selectColor[i];
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }
        mSwitch.setToggle(nightLightBean.getEn() == 1);
        // Visibility is set once from the restored state, and the listener keeps it in step
        // afterwards.
        mSettingLy.setVisibility(mSwitch.getToggleOn() ? View.VISIBLE : View.GONE);
        mSwitch.setOnToggleChanged(on -> mSettingLy.setVisibility(on ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // color_1 to color_7 map to indexes 0 to 6.
            case R.id.color_1:
                setColorIv(0);
                break;
            case R.id.color_2:
                setColorIv(1);
                break;
            case R.id.color_3:
                setColorIv(2);
                break;
            case R.id.color_4:
                setColorIv(3);
                break;
            case R.id.color_5:
                setColorIv(4);
                break;
            case R.id.color_6:
                setColorIv(5);
                break;
            case R.id.color_7:
                setColorIv(6);
                break;
            case R.id.mode_delay_time_choose_rl:
                numPv.show();
                break;
            case R.id.mode_choose_human_sensor_rl:
                // With no matching sensors a dialog is shown instead of the chooser.
                if (motions.size() == 0) {
                    StaticUtils.showCustomDialog(this, R.string.no_human_sensor);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, NightLightModeChooseSensorActivity.class);
                    intent.putExtra("devices", mInfo);
                    intent.putExtra(MOTIONS_SENSOR_LIST, (Serializable) motions);
                    startActivityForResult(intent, REQUEST_MOTIONS_SENSOR);
                    StaticUtils.enterAnimation(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOTIONS_SENSOR && resultCode == RESULT_OK) {
            // The returned list replaces motions, carrying its isChoose flags, and the label is
            // refreshed; a cancelled chooser leaves both unchanged.
            motions = (List<SensorDetailsInfo>) data.getSerializableExtra(MOTIONS_SENSOR_LIST);
            setMotionSensorValueTv();
        }
    }

    private void initViews() {
        View colorLly = findViewById(R.id.mode_night_light_night_light_include);
        for (int i = 0; i < colorIv.length; i++) {
            // Views are found as R.id.color_1 + i, so the seven IDs must be consecutive and in
            // order.
            colorIv[i] = (ImageView) colorLly.findViewById(R.id.color_1 + i);
        }
        delayTimeTv = (TextView) findViewById(R.id.mode_delay_time_choose_value);
        delayTimeHiteTv = (TextView) findViewById(R.id.mode_delay_time_choose_hint);
        delayTimeRl = (RelativeLayout) findViewById(R.id.mode_delay_time_choose_rl);
        humanSensorRl = (RelativeLayout) findViewById(R.id.mode_choose_human_sensor_rl);
        humanSensorValueTv = (TextView) findViewById(R.id.mode_choose_human_sensor_value);
    }

    private void initEvents() {
        // 设置每个颜色的点击效果
        for (int i = 0; i < colorIv.length; i++) {
            colorIv[i].setOnClickListener(this);
        }
        delayTimeRl.setOnClickListener(this);
        humanSensorRl.setOnClickListener(this);
        numPv = new PickerViewNum(this);
        // A selection becomes the pending delay and refreshes both labels.
        numPv.setOnNumSelectListener(selectValue -> {
            temSelectDelay = selectValue;
            setDelayTime(temSelectDelay);
        });
        numPv.setOnCancelListener(dialog -> {
            // Cancelling resets the picker to the last accepted value, so it reopens there.
            numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
        });
    }

    private void setDelayTime(int value) {
        delayTimeTv.setText(StaticUtils.stringFormat("%d%s", value, getResources().getString(R.string.min1)));
        delayTimeHiteTv.setText(String.format(getResources().getString(R.string.delay_recover_choose_hint), value));
    }

    /**
     * 选择夜灯颜色
     */
    private void setColorIv(int index) {
        // Keeps a single selection: the clicked index is marked and its colour stored, and every
        // other index is cleared.
        for (int i = 0; i < colorIv.length; i++) {
            if (i == index) {
                color[index] = true;
                colorIv[index].setImageResource(color[index] ? selectYes[index] : selectNo[i]);
                temSelectColor = selectColor[index];
            } else {
                color[i] = false;
                colorIv[i].setImageResource(selectNo[i]);
            }
        }
    }

    /**
     * 初始化motion的显示
     */
    private void initMotionSensorValueTv() {
        // Marks each sensor whose ID appears in the bean's seid list; the break stops at the first
        // match per ID.
        for (String id : nightLightBean.getSeid()) {
            for (SensorDetailsInfo info : motions) {
                if (info.getId().equals(id)) {
                    info.setChoose(true);
                    break;
                }
            }
        }
        setMotionSensorValueTv();
    }

    /**
     * 显示已选中的motion传感器名称
     */
    private void setMotionSensorValueTv() {
        StringBuilder sb = new StringBuilder();
        for (SensorDetailsInfo info : motions) {
            if (info.isChoose()) {
                sb.append(StaticUtils.getSensorName(mContext, info.getFirstTowID(), info.getName(), info.getState())).append(",");
            }
        }
        // With nothing chosen the builder is empty and the not_set_operation text is shown;
        // otherwise the trailing comma is removed.
        if (sb.length() > 1) {
            sb.delete(sb.length() - 1, sb.length());
            humanSensorValueTv.setText(sb.toString());
        } else {
            humanSensorValueTv.setText(R.string.not_set_operation);
        }
    }

    /**
     * 点击保存
     */
    private void eventSave() {
        List<String> seid = new ArrayList<>();
        for (SensorDetailsInfo info : motions) {
            if (info.isChoose()) {
                seid.add(info.getId());
            }
        }
        // The bean is updated before sending, so this same bean is what the success path returns.
        nightLightBean.setDelay(temSelectDelay);
        nightLightBean.setColor(temSelectColor);
        // The bean's en is set to the actual switch state, the same value the request sends.
        nightLightBean.setEn(mSwitch.getToggleOn() ? 1 : 0);
        nightLightBean.setSeid(seid);
        setNightLightMode(sn, nightLightBean.getSeid(), mSwitch.getToggleOn() ? 1 : 0,
                nightLightBean.getDelay(), nightLightBean.getColor());
    }

    private void setNightLightMode(String sn, List<String> seid, int en, int delay, int color) {
        RequestClient.setNightLightMode(mContext, sn, seid, en, delay, color, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject value) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, value)) {
                    // Reuses the incoming intent as result data, putting the updated bean under
                    // the key it was read from, then finishes.
                    Intent data = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("night_light_action", nightLightBean);
                    data.putExtras(bundle);
                    NightLightModeActivity.this.setResult(RESULT_OK, data);
                    NightLightModeActivity.this.defaultFinish();
                }
            }
        });
    }
}
