/*
 * Configures a smart-socket scene action by building a map from data point keys to on/off values.
 * inits reads the device and any existing action from the intent, then shows either the
 * single-port open/close group or one row per port depending on the device type code, and checks
 * the saved states. Because listeners are attached first, those checks fill taskMap through
 * onCheckedChanged. Each later change updates the map, and the confirm button either writes the
 * map into the existing action or creates a new data point task for the device.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.Set;

/**
 * 智能插座 动作配置页面
 */
public class SceneAddActionsPowerDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_detail_one_port_open_rb)
    RadioButton mOnePortOpenRb;
    @BindView(R.id.actions_detail_one_port_close_rb)
    RadioButton mOnePortCloseRb;
    @BindView(R.id.actions_detail_one_port_rg)
    RadioGroup mOnePortRg;

    private TuyaDeviceBean mDeviceInfo;//传入进来的设备对象
    private SceneTask mTagBean;

    /**
     * Six slots are filled in initViews, but at most four rows are ever shown.
     */
    private TextView[] portNameTv = new TextView[6];//1~6的端口名称
    private RadioGroup[] portRg = new RadioGroup[6];//1~6的端口操作

    private View[] includeVw = new View[6];
    private PickerViewNum numPv;//可选择数字的滚轮控件

    /**
     * Port actions keyed by data point id ("1", "2", "3" or "7"), with true for open and false for
     * close; a port set to keep has no entry.
     */
    private HashMap<String, Object> taskMap = new HashMap<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_power);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));

        //点击关闭当前页面
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        //点击保存设定结果
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // initViews must run first because initEvents iterates portRg, and both must precede the
        // checks below so that restoring a saved action populates taskMap.
        initViews();
        initEvents();

        mDeviceInfo = (TuyaDeviceBean) getIntent().getSerializableExtra("devices");
        mTagBean = (SceneTask) getIntent().getSerializableExtra("scene_action");
        int type = DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId());
        // Types 0, 5 and 6 keep the single-port group; type 2 shows four port rows, type 8 shows
        // two, and any other type shows no port controls.
        if (type != 0 && type != 5 && type != 6) {//非一路W有线版
            mOnePortRg.setVisibility(View.GONE);
            if (type == 2) {//三路
                for (int i = 0; i < 4; i++) {
                    includeVw[i].setVisibility(View.VISIBLE);
                    portNameTv[i].setVisibility(View.VISIBLE);

                    // The fourth row takes its name from schema entry "7" instead of "4".
                    if (i == 3) {//第4个端口固定为数字7
                        portNameTv[i].setText(mDeviceInfo.getSchemaMap().get("7").getName());
                    } else {
                        portNameTv[i].setText(mDeviceInfo.getSchemaMap().get(String.valueOf(i + 1)).getName());
                    }
                }
            } else if (type == 8) {//双路
                for (int i = 0; i < 2; i++) {
                    includeVw[i].setVisibility(View.VISIBLE);
                    portNameTv[i].setVisibility(View.VISIBLE);

                    portNameTv[i].setText(mDeviceInfo.getSchemaMap().get(String.valueOf(i + 1)).getName());
                }
            }
        }

        if (mTagBean != null) {//动作编辑
            if (type == 0 || type == 5 || type == 6) {//一路W有线版
                // Expects key "1" to hold a Boolean; a missing or non-Boolean value fails here.
                boolean power = (boolean) mTagBean.getExecutorProperty().get("1");
                mOnePortRg.check(power ? R.id.actions_detail_one_port_open_rb : R.id.actions_detail_one_port_close_rb);
            } else {
                Set<String> keySet = mTagBean.getExecutorProperty().keySet();
                if (type == 8) {//双路
                    if (keySet.contains("1")) {
                        // true checks rules_one, false checks rules_three, and a missing key
                        // checks rules_two (keep). For example, {"1": true} on a two-way device
                        // checks open for port 1 and keep for port 2, leaving taskMap as {"1":
                        // true}.
                        portRg[0].check((boolean) mTagBean.getExecutorProperty().get("1") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[0].check(R.id.radio_group_edit_rules_two);
                    }

                    if (keySet.contains("2")) {
                        portRg[1].check((boolean) mTagBean.getExecutorProperty().get("2") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[1].check(R.id.radio_group_edit_rules_two);
                    }
                } else if (type == 2) {//三路
                    if (keySet.contains("1")) {
                        portRg[0].check((boolean) mTagBean.getExecutorProperty().get("1") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[0].check(R.id.radio_group_edit_rules_two);
                    }

                    if (keySet.contains("2")) {
                        portRg[1].check((boolean) mTagBean.getExecutorProperty().get("2") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[1].check(R.id.radio_group_edit_rules_two);
                    }

                    if (keySet.contains("3")) {
                        portRg[2].check((boolean) mTagBean.getExecutorProperty().get("3") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[2].check(R.id.radio_group_edit_rules_two);
                    }

                    if (keySet.contains("7")) {
                        portRg[3].check((boolean) mTagBean.getExecutorProperty().get("7") ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_three);
                    } else {
                        portRg[3].check(R.id.radio_group_edit_rules_two);
                    }
                }
            }
        }
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        for (int i = 0; i < portNameTv.length; i++) {
            // Relies on the six port include ids being consecutive values starting at
            // actions_detail_port1.
            includeVw[i] = findViewById(R.id.actions_detail_port1 + i);

            portNameTv[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_name);
            portRg[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_rg);
            // The row index is stored as the tag so onCheckedChanged can map the group back to its
            // data point key.
            portRg[i].setTag(i);
        }
    }

    /**
     * 保存并返回
     */
    private void eventSave() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (mTagBean != null) {
            // The whole executor property map is replaced, so ports absent from taskMap are
            // dropped from the edited action.
            mTagBean.setExecutorProperty(taskMap);
            bundle.putSerializable("scene_action", mTagBean); //数据改变
        } else {
            // Only a new action is rejected when empty; an edited action may be saved with no
            // ports set.
            if (taskMap.size() <= 0) {
                Tip.showToast(mContext, R.string.no_effective_action_add);
                return;
            }
            bundle.putSerializable("scene_action", SceneTask.createDpTask(mDeviceInfo.getDevId(), taskMap));
        }

        intent.putExtras(bundle);
        // Result code 1 is used rather than RESULT_OK, so the caller must check for 1.
        setResult(1, intent);
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//设置端口动作
        switch (group.getId()) {
            case R.id.actions_detail_one_port_rg://一路W有线
                taskMap.put("1", checkedId == R.id.actions_detail_one_port_open_rb);// 是否选中打开（true表示选中）
                break;

            default://三路/双路
                // Keep adds no entry and removes any entry put earlier for that port.
                if (checkedId == R.id.radio_group_edit_rules_two) {//保留
                    taskMap.remove((int) group.getTag() != 3 ? String.valueOf((int) (group.getTag()) + 1) : "7");
                    break;
                }
                // Tags 0, 1 and 2 map to keys "1", "2" and "3", and tag 3 maps to "7"; for
                // example, choosing open on the fourth row puts "7" -> true.
                if ((int) group.getTag() != 3) {
                    taskMap.put(String.valueOf((int) (group.getTag()) + 1), checkedId == R.id.radio_group_edit_rules_one);
                } else {//第4个端口固定为数字7
                    taskMap.put("7", checkedId == R.id.radio_group_edit_rules_one);
                }
                break;
        }
    }

    private void initEvents() {
        // All six groups get the listener, including rows that stay hidden.
        for (RadioGroup radioGroup : portRg) {
            radioGroup.setOnCheckedChangeListener(this);
        }
        mOnePortRg.setOnCheckedChangeListener(this);
    }
}
