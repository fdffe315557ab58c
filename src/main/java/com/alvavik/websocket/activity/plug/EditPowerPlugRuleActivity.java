/*
 * Creates or edits a timer rule for a Tuya plug. mWeekList holds one 0 or 1 per weekday, and
 * mPortList holds one action per switch slot (0 off, 1 on, 2 unchanged). Both start from the
 * intent's "isAdd", "esi_Device_Info" and, when editing, "sceduleBean" extras. The week and port
 * adapters write changes back through onClickEditWeek and onClickEditPort. The OK button turns
 * that state into a loops string and a DP map for TuyaTimerManager.addTimerWithTask. Editing first
 * removes the old timer by id and then re-enters the add path.
 */
package com.alvavik.websocket.activity.plug;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.EditPowerPlugWeekAdapter;
import com.alvavik.websocket.adapter.EditSixPowerPlugPortAdapter;
import com.alvavik.websocket.bean.EditRuleInfo;
import com.alvavik.websocket.bean.WeekInfo;
import com.alvavik.websocket.bean.tuya.RowPlugTimingRulesBean;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditPowerPlugRuleActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack, EditSixPowerPlugPortAdapter.EditSixPowerAdapterCallBack, PickerViewTime.OnCancelListener {

    @BindView(R.id.edit_rules_time)
    TextView editRulesTime;
    @BindView(R.id.edit_rules_date)
    TextView editRulesDate;
    @BindView(R.id.week_recyclerView)
    RecyclerView weekRecyclerView;
    @BindView(R.id.edit_rules_one_port_on_rb)
    RadioButton editRulesOnePortOnRb;
    @BindView(R.id.edit_rules_one_port_off_rb)
    RadioButton editRulesOnePortOffRb;
    @BindView(R.id.edit_rules_one_port_rg)
    RadioGroup editRulesOnePortRg;
    @BindView(R.id.six_port_RecyclerView)
    RecyclerView sixPortRecyclerView;
    /**
     * Tuya device from the extras; its product id picks the port layout and its schema map
     * supplies the switch rows.
     */
    private TuyaDeviceBean mDeviceInfo;
    /**
     * 周期
     */
    private List<Integer> mWeekList = new ArrayList<>();

    // 0-off,1-on,2-default   端口类集合
    private List<Integer> mPortList = new ArrayList<>();
    /**
     * 是新建还是编辑 true-新建，false-编辑
     */
    private boolean isAdd = false;
    /**
     * 需要编辑的规则
     */
    private RowPlugTimingRulesBean mSceduleBean;
    private PickerViewTime datePv;
    /**
     * Built again each time the time row is tapped and set to null on cancel, so the back key
     * handler checks for null first.
     */
    private PickerViewTime timePv;
    private RowPlugTimingRulesBean schedule;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_power_plug_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.edit_rule_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.edit_rules));

        // Leaves without saving anything.
        titleBar.setOnLeftButtonClickListener(v -> {
            finish();
            StaticUtils.exitAnimation(mContext);
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // isAdd picks between a plain add and a remove followed by an add.
                setPowerPlugSchedule(isAdd);
            }
        });

    }


    @Override
    protected void inits() {

        Bundle bundle = getIntent().getExtras();
        // The default of false means a missing flag opens the screen in edit mode, which then
        // needs "sceduleBean".
        isAdd = bundle.getBoolean("isAdd", false);
        mDeviceInfo = (TuyaDeviceBean) bundle.getSerializable("esi_Device_Info");
        if (isAdd == false) {
            mSceduleBean = (RowPlugTimingRulesBean) bundle.getSerializable("sceduleBean");
        } else {
            mSceduleBean = new RowPlugTimingRulesBean();
        }
        //类型2、8为4个端口，其余为一个端口
        if (DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 2 || DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 8) {
            // Types 2 and 8 keep four slots, matched to DP keys "1", "2", "3" and "7" in that
            // order (the two-key panel uses the first two). They start at 2, so a new rule
            // changes nothing until set.
            for (int i = 0; i < 4; i++) {
                mPortList.add(2);
            }
        } else {
            // Other types keep a single slot that starts at 1, so a new single-port rule switches
            // on unless the radio group changes it.
            mPortList.add(1);
        }
        //初始化数据
        if (!isAdd) {
            List<Object> list = new ArrayList<>();
            // Each key of the rule's value map is a DP id whose value must be a Boolean, or the
            // cast below throws. Only keys "1", "2", "3" and "7" are copied into slots.
            for (Object keyItem : mSceduleBean.getValue().keySet()) {
                String key = (String) keyItem;
                boolean current = (boolean) mSceduleBean.getValue().get(key);
                //1-开，0-关
                int port = current ? 1 : 0;
                //4个端口
                if (key.equals("1")) {
                    mPortList.set(0, port);
                }
                if (key.equals("2")) {
                    mPortList.set(1, port);
                }
                if (key.equals("3")) {
                    mPortList.set(2, port);
                }
                if (key.equals("7")) {
                    mPortList.set(3, port);
                }
            }
            //初始化周期
            for (int i = 0; i < mSceduleBean.getLoops().length(); i++) {
                // The loops string is read one digit at a time; "0111110" gives [0, 1, 1, 1, 1, 1,
                // 0]. Every character must be a digit.
                int k = Integer.parseInt(mSceduleBean.getLoops().substring(i, i + 1));
                mWeekList.add(i, k);
            }
        }

        //周期
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        weekRecyclerView.setLayoutManager(gridLayoutManager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);
        List<WeekInfo> weekList = new ArrayList<>();
        String[] weekName = getResources().getStringArray(R.array.weekArray);

        for (int i = 0; i < weekName.length; i++) {

            WeekInfo mWeekInfo;
            if (!isAdd) {
                // In edit mode the loops string must be at least as long as weekArray, or
                // substring throws.
                mWeekInfo = new WeekInfo(Integer.parseInt(mSceduleBean.getLoops().substring(i, i + 1)), weekName[i]);
            } else {
                // A new rule gets one 0 per weekday name, so mWeekList has the size the week
                // adapter's positions expect.
                mWeekList.add(0);
                mWeekInfo = new WeekInfo(0, weekName[i]);
            }
            weekList.add(mWeekInfo);
        }
        verdictWeekData(mWeekList);
        EditPowerPlugWeekAdapter powerPlugWeekAdapter = new EditPowerPlugWeekAdapter(this, weekList);
        powerPlugWeekAdapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(powerPlugWeekAdapter);

        //动作
        if (DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 1 || DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 2 || DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 8) {
            sixPortRecyclerView.setVisibility(View.VISIBLE);
            List<EditRuleInfo> editRuleInfoList = new ArrayList<>();
            //各开关端口的当前状态
            for (String key : mDeviceInfo.getSchemaMap().keySet()) {
                SchemaDemoBean bean = (SchemaDemoBean) mDeviceInfo.getSchemaMap().get(key);
                if (bean.getCode().contains("switch")) {
                    EditRuleInfo ruleInfo = new EditRuleInfo();
                    ruleInfo.setName(bean.getName());
                    if (!isAdd) {
                        Set<String> hashSet = mSceduleBean.getValue().keySet();
                        if (hashSet.contains(key)) {
                            //0-关 1-开
                            int port = (boolean) mSceduleBean.getValue().get(key) ? 1 : 0;
                            ruleInfo.setPort(port);
                        } else {
                            //规则中未设置该端口
                            ruleInfo.setPort(2);
                        }
                    } else {
                        //即创建的时候
                        ruleInfo.setPort(2);
                    }
                    editRuleInfoList.add(ruleInfo);
                }
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            sixPortRecyclerView.setItemAnimator(new DefaultItemAnimator());
            sixPortRecyclerView.setHasFixedSize(true);
            sixPortRecyclerView.setLayoutManager(linearLayoutManager);
            EditSixPowerPlugPortAdapter editSixPowerPlugPortAdapter = new EditSixPowerPlugPortAdapter(this, editRuleInfoList);
            sixPortRecyclerView.setAdapter(editSixPowerPlugPortAdapter);
            editSixPowerPlugPortAdapter.setCallBackListener(this);
        } else if (DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 0 || DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 5 || DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) == 6) {
            editRulesOnePortRg.setVisibility(View.VISIBLE);
            //获取当前端口状态
            int port = mPortList.get(0);
            //0-关 1-开 2-default
            editRulesOnePortOnRb.setChecked(port == 1);
            editRulesOnePortOffRb.setChecked(port == 0 || port == 2);

        }
        //显示时间
        if (isAdd) {
            // A new rule starts at the current time, zero padded; 9:05 shows as "09:05".
            editRulesTime.setText(StaticUtils.stringFormat("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE)));
        } else {
            // An existing rule shows its stored "HH:mm" text.
            editRulesTime.setText(mSceduleBean.getTime());
        }

    }

    private void initDatePickerView() {

    }

    private void initPickerView() {
        Calendar calendar = Calendar.getInstance();
        // Only hours and minutes are picked; the current date is passed just to fill the picker.
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        if (isAdd == true) {
            //当前时间
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Calendar months are 0-based, so 1 is added before handing the month to the picker.
            timePv.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hours, minute);
        } else {
            //规则时间
            String[] split = mSceduleBean.getTime().split(":");
            timePv.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setLable(mContext, false, false, false, true, true);
        // 时间选择后回调
        timePv.setOnTimeSelectListener(date -> editRulesTime.setText(StaticUtils.dateFormat("HH:mm").format(date)));
        timePv.setOnCancelListener(this);

    }

    @OnClick({R.id.edit_rules_date, R.id.edit_rules_time, R.id.edit_rules_one_port_on_rb, R.id.edit_rules_one_port_off_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the date row does nothing.
            case R.id.edit_rules_date:
                break;
            case R.id.edit_rules_time:
                //初始化时间
                initPickerView();
                timePv.show();
                break;
            case R.id.edit_rules_one_port_off_rb:
                //关闭
                mPortList.set(0, 0);
                break;
            case R.id.edit_rules_one_port_on_rb:
                //打开
                mPortList.set(0, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickEditWeek(int position, int result) {
        // position is the weekday index and result its new 0 or 1.
        mWeekList.set(position, result);
        //判断是否有合法的周期
        verdictWeekData(mWeekList);
    }

    @Override
    public void onClickEditPort(int position, int result) {
        // position is the row index in the switch list, used as the slot index.
        mPortList.set(position, result);

    }


    /**
     * @param mWeekList
     */
    public void verdictWeekData(List<Integer> mWeekList) {
        mWeekList.contains(1);
    }

    /**
     * list转String
     *
     * @param intList
     * @return
     */
    public String listToString2(List intList) {
        // Joins the elements' text with no separator; [1, 0, 0, 1, 1, 1, 0] gives "1001110", the
        // loops string format read in inits.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < intList.size(); i++) {
            result.append(intList.get(i));
        }
        return result.toString();
    }


    /**
     * 保存触发器的设置
     *
     * @param status true:添加   false：编辑
     */
    private void setPowerPlugSchedule(boolean status) {

        ILogger.d("time" + editRulesTime.getText());
        ILogger.d("week" + listToString2(mWeekList));
        ILogger.d("port" + mPortList);
        //验证是否有效
        if (!(mPortList.contains(1) || mPortList.contains(0))) {
            Toast.makeText(mContext, R.string.socket_reboot, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Boolean> stateList = new ArrayList<>();
        if (status) {
            //创建定时任务
            Map<String, Object> mapList = new HashMap<>();
            //多端口
            if (mPortList.size() > 1) {
                //一路
                if (mPortList.get(0) != 2) {
                    mapList.put("1", mPortList.get(0) == 1 ? true : false);
                }
                if (mPortList.get(1) != 2) {
                    mapList.put("2", mPortList.get(1) == 1 ? true : false);
                }
                if (mPortList.get(2) != 2) {
                    mapList.put("3", mPortList.get(2) == 1 ? true : false);

                }
                //插座--增加一路
                if (mPortList.get(3) != 2) {
                    mapList.put("7", mPortList.get(3) == 1 ? true : false);

                }
            } else {
                //非多端口
                if (mPortList.get(0) != 2) {
                    mapList.put("1", mPortList.get(0) == 1 ? true : false);
                }
            }
            ILogger.d(mapList.toString());
            TuyaTimerManager manager = new TuyaTimerManager();
            // The device id is passed as both ids. The time text must be "HH:mm". The screen
            // closes only on success; errors are logged and a failure dialog is shown.
            manager.addTimerWithTask(mDeviceInfo.getDevId(), mDeviceInfo.getDevId(), listToString2(mWeekList), mapList, (String) editRulesTime.getText(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {

                    finish();
                    StaticUtils.exitAnimation(mContext);
                }

                @Override
                public void onError(String s, String s1) {
                    ILogger.e("s:" + s + "//s1:" + s1);
                    StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.setting_failure);
                }
            });
        } else {
            //先删除原定时，再重新添加
            List<Object> mSchemasBeanList = new ArrayList<>();
            TuyaTimerManager manager = new TuyaTimerManager();
            // The old timer is found by the rule's timer id. After it is removed, isAdd is set and
            // this method runs again as an add. That add reads the current slots, weekdays and
            // time text, and it checks the slots again first.
            manager.removeTimer(mDeviceInfo.getDevId(), mDeviceInfo.getDevId(), mSceduleBean.getTimerId(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {

                    isAdd = true;
                    setPowerPlugSchedule(true);
                }

                @Override
                public void onError(String s, String s1) {
                    ILogger.e("s:" + s + "//s1:" + s1);
                    StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.setting_failure);
                }
            });
        }

    }

    @Override
    public void onCancelSelect(boolean canceled) {
        // Clearing both pickers sends the next back key to the default handling.
        datePv = null;
        timePv = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open picker and consumes the event; the screen closes only
        // when no picker is showing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (datePv != null && datePv.isShowing()) {
                datePv.pickerDismiss();
                return true;
            } else if (timePv != null && timePv.isShowing()) {
                timePv.pickerDismiss();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
