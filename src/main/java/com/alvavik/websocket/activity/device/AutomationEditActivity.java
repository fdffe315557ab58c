/*
 * Builds one automation for editing: a single trigger condition on a sensor, a time window, a list
 * of device actions, an optional message action and a delay in seconds. The automation either
 * comes in through the intent or is created fresh, and all of the screen's state lives in
 * mAutomationBean, isHas and after. Each editor screen is started with a request code, and
 * onActivityResult merges what it returns into mAutomationBean before redrawing the matching
 * views. eventSave checks that a condition exists and that there is at least one action or
 * message, then sends the bean through RequestClient, and the handler closes the screen once the
 * request succeeds.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.device.AutomationEditAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item clicks and long clicks from AutomationEditAdapter through
 * RecyclerListClickListener, and uses them to edit or delete entries in mAutomationBean.getDoX().
 */
public class AutomationEditActivity extends BaseActivity implements RecyclerListClickListener {

    /**
     * Request codes for the condition, action and time editors; onActivityResult branches on these
     * to decide which part of the bean to update.
     */
    public static final int REQUEST_CODE_CONDITION = 1;
    public static final int REQUEST_CODE_ACTIONS = 2;
    public static final int REQUEST_CODE_TIME = 3;
    /**
     * A result code, not a request code: the actions editor returns it when the message action is
     * toggled, and it is handled apart from RESULT_OK.
     */
    public static final int RESULT_CODE_MESSAGE = 4;
    /**
     * Delay in seconds, limited to 0..60 by the picker; it is written into the bean only when
     * eventSave runs, so backing out discards any change.
     */
    private int after;

    @BindView(R.id.add_new_scene_actions_add)
    ImageButton mActionsAdd;
    @BindView(R.id.automation_title)
    MyTitleBar mTitle;
    @BindView(R.id.automation_rv)
    RecyclerView mAutomationRv;
    @BindView(R.id.automation_delay_iv)
    ImageView mDelayIv;
    @BindView(R.id.automation_delay_tv)
    TextView mDelayTv;
    @BindView(R.id.automation_condition_name_tv)
    TextView mConditionNameTv;
    @BindView(R.id.automation_condition_time_tv)
    TextView mConditionTimeTv;
    @BindView(R.id.automation_no_condition_add_tv)
    TextView mNoConditionAddTv;
    @BindView(R.id.automation_condition_add_iv)
    ImageView mConditionAddIv;
    @BindView(R.id.automation_condition_tv)
    TextView mConditionTv;
    @BindView(R.id.automation_condition_rl)
    RelativeLayout mConditionRl;
    @BindView(R.id.automation_no_action_add_rl)
    RelativeLayout mNoActionAddRl;
    @BindView(R.id.automation_condition_time_ib)
    ImageView mConditionTimeIb;
    @BindView(R.id.automation_condition_icon_iv)
    ImageView mConditionIconIv;
    @BindView(R.id.automation_actions_message_rl)
    RelativeLayout mMessageRl;
    @BindView(R.id.automation_actions_message_line)
    View mMessageLine;
    /**
     * The automation being edited; the time editor's result replaces this whole object.
     */
    private AutomationBean mAutomationBean;
    /**
     * The sensor that setCondition matched for the current condition; it is passed to the
     * condition detail screen under the "devices" key.
     */
    private SensorDetailsInfo mSensorDetailsInfo;

    private AutomationEditAdapter mAdapter;

    /**
     * Becomes true once the condition's sensor is found among the devices or a condition comes
     * back from the picker; while false, tapping the condition only shows the offline toast and
     * the condition is drawn greyed out.
     */
    private boolean isHas = false;
    private PickerViewNum numPv;

    /**
     * Holds 100 only for a new automation and keeps its default of 0 otherwise; the title reads it
     * to choose between add and edit.
     */
    private int postion;
    private List<DeviceInfo> mDeviceInfoList;

    /**
     * Message 2 shows the loading dialog, and message 1 closes it and leaves the screen; eventSave
     * sends 2 at once and 1 a second later.
     */
    Handler handler = new Handler(message -> {
        switch (message.what) {
            case 1:
                Tip.closeLoadDialog();
                onBackPressed();
                break;
            case 2:
                Tip.showLoadDialog(mContext);
                break;
            default:
                break;
        }
        return true;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_edit);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, true, true, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));
        mTitle.setOnLeftButtonClickListener(view -> defaultFinish());
        mTitle.setOnRightButtonClickListener(view -> eventSave());

    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        // A missing "automation" extra means a new automation is being created; the "devices" list
        // is expected in both cases, because several loops iterate it without a null check.
        mAutomationBean = intent.getParcelableExtra("automation");
        mDeviceInfoList = (List<DeviceInfo>) intent.getSerializableExtra("devices");
        if (mAutomationBean == null) {
            postion = 100;
            List<AutomationBean.DoBean> beanList = new ArrayList<>();
            mAutomationBean = new AutomationBean();
            Calendar cal = Calendar.getInstance();
            // id built from the current time plus a small random part
            int time = ((cal.get(Calendar.HOUR_OF_DAY) << 24)
                    + (cal.get(Calendar.MINUTE) << 16)
                    + (cal.get(Calendar.SECOND) << 8)
                    + (int) (Math.random() * 99));
            // Each time field gets its own 8-bit slot and the random part, 0..98, fits in the
            // lowest one. For example 13:05:30 with a random 42 gives 218103808 + 327680 + 7680 +
            // 42 = 218439210.
            mAutomationBean.setId(time);
            mAutomationBean.setDoX(beanList);
            setConditionNoAddVisibility(View.VISIBLE);
            setActionNoAddVisibility(View.VISIBLE);
        } else {
            // An existing automation is set to mode 1 before it is shown.
            mAutomationBean.setMode(1);
            // setCondition reads getIfX().get(0), so an automation passed in must already carry at
            // least one condition.
            setCondition(mAutomationBean);
            setConditionNoAddVisibility(View.GONE);
            setActionNoAddVisibility(View.GONE);
            setCondition(mAutomationBean);
        }
        // Shared by the delay label, the picker's starting value and eventSave.
        after = mAutomationBean.getAfter();
        mDelayTv.setText(StaticUtils.stringFormat("%s%s", after, getString(R.string.sec)));
        // The message row and its divider are shown only when msg equals 1.
        mMessageRl.setVisibility(mAutomationBean.getMsg() == 1 ? View.VISIBLE : View.GONE);
        mMessageLine.setVisibility(mAutomationBean.getMsg() == 1 ? View.VISIBLE : View.GONE);
        mTitle.setAppTitle(getString(postion == 100 ? R.string.add_automation : R.string.edit_automation));
        mAutomationRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same DoX list that the bean holds; later edits change that list
        // in place and then call setDataList to refresh.
        mAdapter = new AutomationEditAdapter(mContext, mAutomationBean.getDoX(), mDeviceInfoList, ((MyApplication) mContext.getApplication()).getDeviceSnInfos());
        mAutomationRv.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // A long press on the message row offers delete, which clears the msg flag; if no device
        // actions remain either, the empty-actions placeholder comes back.
        mMessageRl.setOnLongClickListener(view -> {
            new ActionSheetDialog(mContext).builder().setCanceledOnTouchOutside(true).setCancelable(true).addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                    which -> {
                        mAutomationBean.setMsg(0);
                        mMessageRl.setVisibility(View.GONE);
                        mMessageLine.setVisibility(View.GONE);

                        if (mAutomationBean.getDoX() == null || mAutomationBean.getDoX().size() == 0)
                            setActionNoAddVisibility(View.VISIBLE);
                    }).show();
            return true;
        });
    }

    @OnClick({R.id.automation_condition_rl, R.id.automation_condition_add_iv
            , R.id.automation_delay_iv, R.id.add_new_scene_actions_add, R.id.automation_condition_time_ib})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The condition detail screen needs the matched sensor, so without isHas the tap only
            // reports that the device is offline.
            case R.id.automation_condition_rl:
                if (isHas) {
                    intentConditionSensorDetailActivity();
                    return;
                }
                Tip.showToast(mContext, R.string.device_off_line);
                break;
            case R.id.automation_condition_add_iv:
                // Forwards this activity's own intent extras to the gateway list, which is where a
                // new condition is picked.
                intent(AutomationAddConditionGatewayListActivity.class, REQUEST_CODE_CONDITION);
                break;
            case R.id.automation_delay_iv:
                // The picker is set up again before each show so that it starts at the current
                // delay.
                setPickerView();
                numPv.show();
                break;
            case R.id.add_new_scene_actions_add:
                eventAddAction();
                break;
            case R.id.automation_condition_time_ib:
                intentConditionTimeActivity();
                break;
        }
    }

    @OnLongClick(R.id.automation_condition_rl)
    public boolean OnLongClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.automation_condition_rl:
                eventOnLongClick();
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(int lines) {
        // The tapped action is tied to its device through tagsn; if that device is missing from
        // mDeviceInfoList, the action counts as offline and no editor opens.
        AutomationBean.DoBean doBean = (AutomationBean.DoBean) mAutomationBean.getDoX().get(lines);
        String sn = doBean.getTagsn();
        int type = DeviceUtil.getDeviceType(sn);
        DeviceInfo info = null;
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo info1 = mDeviceInfoList.get(i);
            if (sn.equals(info1.getSn())) {
                info = info1;
                break;
            }
        }
        if (info == null) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        // The device type worked out from the serial picks the action editor; types 0 to 2 share
        // the power editor, 5 and 6 share the temperature/light editor, and any other type does
        // nothing.
        switch (type) {
            case 0:
            case 1:
            case 2:
                startDetailActivity(info, doBean, AutomationAddActionsPowerDetailActivity.class);
                break;
            case 3:
                startDetailActivity(info, doBean, AutomationAddActionsSensorDetailNextActivity.class);
                break;
            case 4:
                startDetailActivity(info, doBean, AutomationAddActionsSensorDetailActivity.class);
                break;
            case 5:
            case 6:
                startDetailActivity(info, doBean, AutomationAddActionsTemperatureLightDetailActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitch(int lines, boolean isChecked) {

    }

    @Override
    public void onItemLongClick(int postion) {
        eventOnLongClick(postion);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent, such as a plain back press, leaves everything
        // unchanged.
        if (data == null)
            return;
        // RESULT_OK and RESULT_FIRST_USER are handled the same way.
        if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER) {
            if (requestCode == REQUEST_CODE_CONDITION) {
                AutomationBean.IfBean actionList = data.getParcelableExtra("automation_if_action");
                String oldSn = mAutomationBean.getSn();
                // A serial that is already set is kept; the returned "sn" is used only when the
                // automation has none yet. For example, existing "A" with returned "B" stays "A".
                String sn = TextUtils.isEmpty(oldSn) ? data.getStringExtra("sn") : oldSn;
                List<AutomationBean.IfBean> ifBeans = new ArrayList<>();
                // The condition list is always replaced by a single-element list, so adding a
                // condition overwrites any earlier one.
                ifBeans.add(actionList);
                mAutomationBean.setIfX(ifBeans);
                mAutomationBean.setSn(sn);
                setCondition(mAutomationBean);
                // Set after setCondition has run, so later taps on the condition row open the
                // detail screen.
                isHas = true;
            } else if (requestCode == REQUEST_CODE_TIME) {
                // The time editor receives the whole bean and returns it, so whatever it returns
                // becomes the automation, actions included.
                mAutomationBean = data.getParcelableExtra("automation");
                setTime();
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                setActionNoAddVisibility(View.GONE);
                AutomationBean.DoBean doBean = data.getParcelableExtra("automation_do_action");
                String sn = doBean.getTagsn();
                boolean isAdd = true;
                // Works as an upsert keyed by tagsn: an action for a device that is already listed
                // replaces that entry, and any other action is appended. For example, with actions
                // for X and Y, a returned action for Y overwrites index 1 and the list stays at
                // two entries.
                for (int i = 0; i < mAutomationBean.getDoX().size(); i++) {
                    if (sn.equals(mAutomationBean.getDoX().get(i).getTagsn())) {
                        mAutomationBean.getDoX().set(i, doBean);
                        mAdapter.setDataList(mAutomationBean.getDoX());
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    mAutomationBean.getDoX().add(doBean);
                    mAdapter.setDataList(mAutomationBean.getDoX());
                }
            }
        } else if (resultCode == RESULT_CODE_MESSAGE) {
            // The message toggle comes back only from the actions editor; msg and the row's
            // visibility are kept in step.
            if (requestCode == REQUEST_CODE_ACTIONS) {
                boolean isMessage = data.getBooleanExtra("isMessage", false);
                mMessageRl.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                mMessageLine.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                mAutomationBean.setMsg(isMessage ? 1 : 0);
                setActionNoAddVisibility(View.GONE);
            }
        }
    }

    /**
     * Long-press menu for the condition: "settings" appears only when the sensor was matched, and
     * "delete" clears the serial and removes the first condition, so eventSave will again ask for
     * a condition.
     */
    private void eventOnLongClick() {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.builder().setCancelable(true).setCancelable(true);
        if (isHas) {
            dialog.builder().addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain)
                    , which -> intentConditionSensorDetailActivity());
        }
        dialog.builder().addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain), which -> {
                    mAutomationBean.setSn("");
                    mAutomationBean.getIfX().remove(0);
                    setConditionNoAddVisibility(View.VISIBLE);
                }).show();
    }

    /**
     * Long-press menu for the action at this index: "settings" takes the same route as a plain
     * tap, and "delete" removes the entry and shows the placeholder once the list is empty.
     */
    private void eventOnLongClick(int postion) {
        new ActionSheetDialog(mContext).builder().setCanceledOnTouchOutside(true).setCancelable(true).addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain),
                which -> {
                    onItemClick(postion);
                }).addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                which -> {
                    mAutomationBean.getDoX().remove(postion);
                    mAdapter.setDataList(mAutomationBean.getDoX());
                    if (mAutomationBean.getDoX().size() == 0)
                        setActionNoAddVisibility(View.VISIBLE);
                }).show();
    }

    /**
     * The "add condition" placeholder and the condition row are mutually exclusive; passing
     * VISIBLE shows the placeholder and hides the row.
     */
    private void setConditionNoAddVisibility(int visibility) {
        mNoConditionAddTv.setVisibility(visibility);
        mConditionAddIv.setVisibility(visibility);
        mConditionRl.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The same exclusive switch between the "add action" placeholder and the action list.
     */
    private void setActionNoAddVisibility(int visibility) {
        mNoActionAddRl.setVisibility(visibility);
        mAutomationRv.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The picker is created once and reused; a selection updates after and the label straight
     * away, while the bean is updated only on save.
     */
    private void setPickerView() {
        if (numPv == null)
            numPv = new PickerViewNum(mContext);
        numPv.setNum(after, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        numPv.setOnNumSelectListener(after -> {
            this.after = after;
            mDelayTv.setText(StaticUtils.stringFormat("%s%s", this.after, getString(R.string.sec)));
        });
        numPv.setOnCancelListener(hasData -> {

        });
    }

    /**
     * Reuses the Intent that started this activity and only changes its target class, so its
     * original extras, "automation" and "devices", travel with it.
     */
    private void intent(Class<?> activity, int requestCode) {
        Intent intent = getIntent();
        intent.setClass(this, activity);
        startActivityForResult(intent, requestCode);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Sends the current first condition and the matched sensor to the condition detail screen; the
     * result comes back through REQUEST_CODE_CONDITION like a newly picked condition.
     */
    private void intentConditionSensorDetailActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation_if_action", mAutomationBean.getIfX().get(0));
        bundle.putSerializable("devices", mSensorDetailsInfo);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationAddConditionSensorDetailActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONDITION);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Hands the whole bean to the time editor because that result replaces mAutomationBean
     * outright.
     */
    private void intentConditionTimeActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation", mAutomationBean);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationEditTimeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TIME);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Shared launcher for all action editors: it sends the device and the action being edited, and
     * the result arrives under REQUEST_CODE_ACTIONS.
     */
    private void startDetailActivity(DeviceInfo info, AutomationBean.DoBean doBean, Class activity) {
        Intent intent = new Intent();
        intent.setClass(mContext, activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", info);
        bundle.putParcelable("automation_do_action", doBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Finds the device whose serial matches the automation, then the sensor inside it whose id
     * equals the condition's seid; the first match records the sensor, sets isHas and draws the
     * condition. When nothing matches and isHas is still false, the condition is drawn as an
     * unknown device with state 0.
     */
    private void setCondition(AutomationBean bean) {
        String sn = bean.getSn();
        AutomationBean.IfBean ifBean = bean.getIfX().get(0);
        String seid = ifBean.getSeid();
        for (DeviceInfo info : mDeviceInfoList) {
            if (info.getSn().equals(sn) && info.getSensorDetailsInfo() != null) {
                List<SensorDetailsInfo> sensorDetailsInfoList = info.getSensorDetailsInfo().getSensorDetailsInfos();
                for (SensorDetailsInfo sensorDetailsInfo : sensorDetailsInfoList) {
                    if (sensorDetailsInfo.getId().equals(seid)) {
                        mSensorDetailsInfo = sensorDetailsInfo;
                        isHas = true;
                        setCondition(ifBean, sensorDetailsInfo.getName(), sensorDetailsInfo.getState());
                        return;
                    }
                }
            }
        }
        if (!isHas) {
            setCondition(ifBean, getString(R.string.unknown_device), 0);
        }
    }

    /**
     * Hides the placeholder, fills in the name, time and icon, then picks the description by
     * sensor type; for the types that show a threshold, cond 0 means below and any other value
     * means above. For example, type 1 with cond 1 shows the temperature-above text followed by
     * the value and ℃; types not listed leave the previous text unchanged.
     */
    private void setCondition(AutomationBean.IfBean bean, String name, int value) {
        setConditionNoAddVisibility(View.GONE);
        mConditionNameTv.setText(StaticUtils.getSensorName(mContext, bean.getType(), name, value));
        int cond = bean.getCond();
        int conData = bean.getShowData(bean.getData());
        setTime();
        mConditionIconIv.setImageResource(SensorType.getIconResource(bean.getSeid(), value));
        switch (bean.getType()) {
            case 2:
            case 42:
                setConditionDataTv(StaticUtils.stringFormat("%s%d %%", cond == 0 ? getString(R.string.humidity_below) : getString(R.string.humidity_above), conData));
                break;
            case 1:
            case 41:
                setConditionDataTv(StaticUtils.stringFormat("%s%d \u2103", cond == 0 ? getString(R.string.temperature_below) : getString(R.string.temperature_above), conData));
                break;
            case 3:
                setConditionDataTv(cond == 0 ? getString(R.string.light_dark) : getString(R.string.light_bright));
                break;
            case 21:
                setConditionDataTv(conData == 0 ? getString(R.string.door_window_close) : getString(R.string.door_window_open));
                break;
            case 23:
                setConditionDataTv(getString(R.string.have_smoke));
                break;
            case 5:
                setConditionDataTv(cond == 0 ? getString(R.string.air_excellent) : (cond == 1 ? getString(R.string.air_good) : getString(R.string.air_bad)));
                break;
            case 4:
                setConditionDataTv(StaticUtils.stringFormat("%s%d db", cond == 0 ? getString(R.string.noise_below) : getString(R.string.noise_above), conData));
                break;
            case 24:
                setConditionDataTv(getString(R.string.is_leaking));
                break;
            case 20:
                setConditionDataTv(getString(R.string.someone_moved));
                break;
            case 25:
                setConditionDataTv(getString(R.string.onclick_door_bell));
                break;
        }
    }

    /**
     * The condition is shown at full strength only when its sensor was matched; otherwise the icon
     * is drawn at half alpha and both texts turn gray.
     */
    private void setConditionDataTv(String value) {
        mConditionTv.setText(value);
        if (isHas) {
            mConditionIconIv.setAlpha(1.0f);
            mConditionTv.setTextColor(getResources().getColor(R.color.colorText));
            mConditionNameTv.setTextColor(getResources().getColor(R.color.colorText));
        } else {
            mConditionIconIv.setAlpha(0.5f);
            mConditionTv.setTextColor(getResources().getColor(R.color.colorGray));
            mConditionNameTv.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }

    private void setTime() {
        List<Integer> time = mAutomationBean.getTime();
        // start and end are stored as minutes of the day
        int timeStart = time.get(0);
        int timeEnd = time.get(1);
        mConditionTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d",
                timeStart / 60, timeStart % 60,
                timeEnd / 60, timeEnd % 60));
    }

    /**
     * Only devices whose line value is 1 and that have no action yet are offered, so one device
     * cannot get two actions. For example, devices A and B with an action already set for A leave
     * only B in the list, provided B's line is 1.
     */
    private void eventAddAction() {
        boolean enableEdit = true;
        List<DeviceInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo info = mDeviceInfoList.get(i);
            String sn = info.getSn();
            enableEdit = true;
            for (AutomationBean.DoBean bean : mAutomationBean.getDoX()) {
                if (bean.getTagsn().equals(sn)) {
                    enableEdit = false;
                    break;
                }
            }
            if (info.getLine() == 1 && enableEdit) {
                infoList.add(info);
            }
        }
        Intent intent = new Intent();
        intent.setClass(mContext, AutomationAddActionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", (Serializable) infoList);
        // Lets the actions editor know whether the message action is already on, so it can show
        // its toggle in the right state.
        bundle.putBoolean("isMessage", mAutomationBean.getMsg() == 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Saving needs a condition, plus either at least one device action or the message flag; the
     * delay is copied into the bean just before the request is sent.
     */
    private void eventSave() {
        if (mAutomationBean.getIfX() == null || mAutomationBean.getIfX().size() == 0) {
            Tip.showToast(mContext, R.string.please_add_condition);
            return;
        }
        if (mAutomationBean.getDoX().size() == 0
                && mAutomationBean.getMsg() == 0) {
            Tip.showToast(mContext, R.string.please_add_actions);
            return;
        }
        mAutomationBean.setAfter(after);
        RequestClient.setAutomation(mContext, mAutomationBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject message) throws JSONException {
                // Only a response that JSONParseUtils judges successful starts the close sequence:
                // the loading dialog appears, and one second later the handler closes it and calls
                // onBackPressed.
                if (JSONParseUtils.isSuccessRequest(mContext, message)) {
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
    }
}
