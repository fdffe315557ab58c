/*
 * Lets the user pick one condition of a single sensor for an automation rule and returns it to the
 * calling screen. inits reads the sensor and any existing condition from the intent, and initValue
 * turns them into rows whose list index equals the condition code, so the stored cond selects a
 * row. Clicking a row marks it. For temperature, humidity and noise sensors it also opens a number
 * picker that edits the row's value as an offset from the range minimum. save writes the sensor
 * id, cond and data into the condition bean and returns it with result code 1.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.device.AutomationAddConditionSensorDetailAdapter;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.bean.device.KeyValueBean;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;

import java.util.ArrayList;
import java.util.List;

public class AutomationAddConditionSensorDetailActivity extends BaseActivity implements RecyclerListClickListener {
    @BindView(R.id.add_condition_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * choosePosition is the selected row and also the cond value that save writes for non-trigger
     * sensors; lastChoosePosition keeps the adapter's previous selection so a cancelled picker can
     * restore it.
     */
    private int choosePosition, lastChoosePosition;
    private List<KeyValueBean> mBeans;
    private AutomationAddConditionSensorDetailAdapter mAdapter;
    /**
     * Created on the first row click and reused afterwards; it is null until then, which
     * onBackPressed checks for.
     */
    private PickerViewNum numPv;
    private SensorDetailsInfo mSensorInfo;
    private AutomationBean.IfBean mIfBean;
    /**
     * Inclusive picker bounds {min, max} per sensor kind; the min is also the offset subtracted
     * before the picker is shown and added back after a pick.
     */
    private final int[] temperatureRange = {-10, 60}, humidityRange = {5, 95}, noiseRange = {30, 130};
    /**
     * Given to the row that does not match the stored condition, so both rows of a ranged sensor
     * show a number.
     */
    private final int temperatureDefault = 20, humidityDefault = 60, noiseDefault = 50;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        mSensorInfo = (SensorDetailsInfo) intent.getSerializableExtra("devices");
        mIfBean = intent.getParcelableExtra("automation_if_action");
        // With no existing condition a fresh bean is used and OK stays hidden until a row is
        // chosen; an existing condition can be saved at once.
        if (mIfBean == null) {
            mIfBean = new AutomationBean.IfBean();
            titleBar.setRightTvVisibility(false);
        } else {
            titleBar.setRightTvVisibility(true);
        }
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, mSensorInfo.getFirstTowID(), mSensorInfo.getName(), mSensorInfo.getState()));

        mBeans = new ArrayList<>();
        // initValue must run before the adapter is built, because it fills mBeans and sets
        // choosePosition, which the adapter takes as its initial selection.
        initValue(mBeans);
        mAdapter = new AutomationAddConditionSensorDetailAdapter(mContext, mBeans, mSensorInfo.getFirstTowID(), choosePosition);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> save());
    }

    @Override
    public void onBackPressed() {
        // An open picker is closed first, so back leaves the screen only when no picker is
        // showing; save also finishes through this method.
        if (numPv != null && numPv.isShowing()) {
            numPv.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onItemClick(int position) {
        // The previous selection is read from the adapter before it is overwritten, so the
        // picker's cancel listener can restore it.
        choosePosition = position;
        lastChoosePosition = mAdapter.getChoosePosition();
        mAdapter.setChoosePosition(choosePosition);
        if (numPv == null) {
            numPv = new PickerViewNum(this);
        }
        int value = mBeans.get(position).getValue();
        switch (mSensorInfo.getFirstTowID()) {
            case 1:
            case 41:
                // Example: a stored 25 ℃ is passed as 25 - (-10) = 35, with bounds -10 and 60.
                setNum(value - temperatureRange[0], temperatureRange[0], temperatureRange[1], "℃");
                break;
            case 2:
            case 42:
                setNum(value - humidityRange[0], humidityRange[0], humidityRange[1], "");
                break;
            case 3:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 228:
                // These sensors have no value to edit, so choosing a row is enough to enable OK.
                titleBar.setRightTvVisibility(true);
                break;
            case 4:
                setNum(value - noiseRange[0], noiseRange[0], noiseRange[1], "db");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {

    }

    /**
     * value is an offset from start, not the reading itself; the listeners are set again on each
     * call and read choosePosition only when they fire, so the row clicked last receives the pick.
     */
    private void setNum(int value, int start, int end, String label) {
        numPv.setNum(value, start, end);
        numPv.setLabel(label);
        numPv.show();
        numPv.setOnNumSelectListener(num -> {
            int data = 0;
            switch (mSensorInfo.getFirstTowID()) {
                case 1:
                case 41:
                    // Reverses the offset: picking 35 for temperature gives 35 + (-10) = 25.
                    data = num + temperatureRange[0];
                    break;
                case 2:
                case 42:
                    data = num + humidityRange[0];
                    break;
                case 4:
                    data = num + noiseRange[0];
                    break;
                default:
                    break;
            }
            mBeans.get(choosePosition).setValue(data);
            mAdapter.setDataList(mBeans);
            titleBar.setRightTvVisibility(true);
        });
        numPv.setOnCancelListener(dialog -> {
            // Cancelling undoes the highlight made in onItemClick, in both the field and the
            // adapter.
            choosePosition = lastChoosePosition;
            mAdapter.setChoosePosition(lastChoosePosition);
        });
    }

    private void initValue(List<KeyValueBean> list) {
        // The stored data is converted to its display form once; only the row whose index equals
        // cond receives it.
        int data = mIfBean.getShowData(mIfBean.getData());
        int cond = mIfBean.getCond();
        switch (mSensorInfo.getFirstTowID()) {
            case 1:
            case 41:
                KeyValueBean lowerTem = new KeyValueBean();
                lowerTem.setKey(getString(R.string.temperature_below));
                // Row 0 is the below condition (cond 0) and row 1 the above condition (cond 1);
                // for example, cond 1 with shown data 30 gives rows of 20 and 30.
                lowerTem.setValue(cond == 0 ? data : temperatureDefault);
                list.add(lowerTem);
                KeyValueBean upperTem = new KeyValueBean();
                upperTem.setKey(getString(R.string.temperature_above));
                upperTem.setValue(cond == 1 ? data : temperatureDefault);
                list.add(upperTem);
                break;
            case 2:
            case 42:
                KeyValueBean lowerHum = new KeyValueBean();
                lowerHum.setKey(getString(R.string.humidity_below));
                lowerHum.setValue(cond == 0 ? data : humidityDefault);
                list.add(lowerHum);
                KeyValueBean upperHum = new KeyValueBean();
                upperHum.setKey(getString(R.string.humidity_above));
                upperHum.setValue(cond == 1 ? data : humidityDefault);
                list.add(upperHum);
                break;
            case 3:
                KeyValueBean dark = new KeyValueBean();
                dark.setKey(getString(R.string.light_dark));
                // Light rows get 0 unless they match cond, since save replaces their data with a
                // fixed value anyway.
                dark.setValue(cond == 0 ? data : 0);
                list.add(dark);
                KeyValueBean bright = new KeyValueBean();
                bright.setKey(getString(R.string.light_bright));
                bright.setValue(cond == 1 ? data : 0);
                list.add(bright);
                break;
            case 4:
                KeyValueBean lowerNoise = new KeyValueBean();
                lowerNoise.setKey(getString(R.string.noise_below));
                lowerNoise.setValue(cond == 0 ? data : noiseDefault);
                list.add(lowerNoise);
                KeyValueBean upperNoise = new KeyValueBean();
                upperNoise.setKey(getString(R.string.noise_above));
                upperNoise.setValue(cond == 1 ? data : noiseDefault);
                list.add(upperNoise);
                break;
            case 20:
                KeyValueBean someoneMove = new KeyValueBean();
                someoneMove.setKey(getString(R.string.someone_moved));
                someoneMove.setValue(0);
                list.add(someoneMove);
                break;
            case 21:
                KeyValueBean doorClose = new KeyValueBean();
                doorClose.setKey(getString(R.string.door_window_close));
                doorClose.setValue(0);
                list.add(doorClose);
                KeyValueBean doorOpen = new KeyValueBean();
                doorOpen.setKey(getString(R.string.door_window_open));
                doorOpen.setValue(0);
                list.add(doorOpen);
                break;
            case 23:
                KeyValueBean smoke = new KeyValueBean();
                smoke.setKey(getString(R.string.have_smoke));
                smoke.setValue(0);
                list.add(smoke);
                break;
            case 24:
                KeyValueBean leaking = new KeyValueBean();
                leaking.setKey(getString(R.string.is_leaking));
                leaking.setValue(0);
                list.add(leaking);
                break;
            case 25:
                KeyValueBean onclick_door_bell = new KeyValueBean();
                onclick_door_bell.setKey(getString(R.string.onclick_door_bell));
                onclick_door_bell.setValue(0);
                list.add(onclick_door_bell);
                break;
            default:
                break;
        }
        // Makes the stored cond the initial selection; for a new bean this is whatever getCond
        // returns by default.
        choosePosition = cond;
    }

    private void save() {
        mIfBean.setSeid(mSensorInfo.getId());
        // For trigger sensors the selected row does not affect cond.
        if (SensorType.isTrigger(mSensorInfo.getFirstTowID())) {
            mIfBean.setCond(2);//触发式事件的condition 默认为 2
        } else {
            mIfBean.setCond(choosePosition);
        }
        if (SensorType.isOnlyCondition(mSensorInfo.getFirstTowID())) {
            mIfBean.setData(1);//只做开关事件的data 默认为 1；
        } else if (mSensorInfo.getFirstTowID() == 3) {
            // Light conditions store a fixed data per direction, ignoring the row value: cond 0
            // gives 10 and any other cond gives 20.
            mIfBean.setData(mIfBean.getCond() == 0 ? 10 : 20);
        } else {
            // Other sensors store the selected row's value passed through setShowData, whose
            // return value becomes the data.
            mIfBean.setData(mIfBean.setShowData(mBeans.get(choosePosition).getValue()));
        }
        ILogger.e(mIfBean.getData());
        Intent dataIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation_if_action", mIfBean);
        dataIntent.putExtras(bundle);
        // Result code 1 is what the list screen checks before forwarding this intent.
        setResult(1, dataIntent);
        onBackPressed();//结束当前activity
    }
}
