/*
 * Shows a hub device's attached sensors in a pull-to-refresh list and controls two hub-wide modes,
 * alert mode and night light, through toggle buttons and a two-page ViewPager whose fragments call
 * back into this activity. On resume a handler message starts a polling loop: each REFRESH_SENSOR
 * message runs querySensorInfo and queues the next one five seconds later, and each successful
 * answer fills the adapter, broadcasts the alert and light states and sets the toggles. A one-shot
 * runnable fetches the two mode beans. Switching a mode on goes through setDeployment, or through
 * notSetDeployment when that mode's bean is missing or disabled. Opening a child screen removes
 * the pending poll, and onResume starts it again.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.sensor.FragmentAdapter;
import com.alvavik.websocket.adapter.sensor.SmartSensorAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.NightLightBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.sensor.AlertModeViewPager;
import com.alvavik.websocket.fragment.sensor.NightLightModeViewPager;
import com.alvavik.websocket.listener.sensor.OnAlertModeListener;
import com.alvavik.websocket.listener.sensor.OnNightLightModeListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.NightLightColorView;
import com.alvavik.websocket.view.sensor.ProgressToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartSensorMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, OnAlertModeListener, OnNightLightModeListener {

    /**
     * Request code for the settings screen; onActivityResult reloads mInfo and the title only for
     * this code with RESULT_OK.
     */
    public static final int NAME_REQUEST = 1;
    @BindView(R.id.smart_sensor_sr)
    SwipeRefreshLayout smartSensorSr;
    @BindView(R.id.smart_sensor_security_status)
    ProgressToggleButton mAlertModeStatus;
    @BindView(R.id.smart_sensor_light_status)
    ProgressToggleButton mLightStatus;
    @BindView(R.id.smart_sensor_alarm_status)
    ProgressToggleButton mAlarmStatus;
    @BindView(R.id.smartSensorRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_sensor_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.add_new_sensor_rl)
    RelativeLayout mAddNewSensorRl;
    private SmartSensorAdapter adapter;
    /**
     * True from onRefresh until querySensorInfo's onFinish; while it is true, the click paths that
     * open the mode, alarm and add screens do nothing.
     */
    private boolean isRefreshing;
    private ViewPager mViewpager;
    private AlertModeViewPager mAlertModeViewPager;
    private NightLightModeViewPager mNightLightModeViewPager;
    private List<Fragment> mFragmentList;
    private ImageView mAlertModeDotIv, mNightLightModeDotIv;
    private DeviceInfo mInfo;
    /**
     * Replaced as a whole by each successful poll and handed to the adapter, so positions from
     * adapter callbacks index into whichever list is current.
     */
    private List<SensorDetailsInfo> mSensorDetailsInfos = new ArrayList<>();
    /**
     * Null until getAlertMode gets data holding "seid"; null or getEn() == 0 makes switching alert
     * mode on show the not-configured dialog.
     */
    private AlarmModeBean mAlarmModeBean;
    /**
     * Same rule as mAlarmModeBean, filled by queryNightLightMode and checked when the light toggle
     * is switched on.
     */
    private NightLightBean mNightLightBean;
    /**
     * Handler message code for one poll; kept apart from the code 18 that broadcasts an alert-off
     * status.
     */
    private final int REFRESH_SENSOR = 1000;
    /**
     * Delay in milliseconds between one poll and the next.
     */
    private final int UPDATE_WATT_DELAY = 5000;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_smart_sensor);
    }

    @Override
    protected void inits() {
        mViewpager = (ViewPager) findViewById(R.id.sense_viewpager);
        mAlertModeDotIv = (ImageView) findViewById(R.id.sense_dot1_iv);
        mNightLightModeDotIv = (ImageView) findViewById(R.id.sense_dot2_iv);
        // The launching intent must carry a serialized DeviceInfo under "esi_Device_Info"; every
        // request below uses its sn.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        titleBar.setAppTitle(mInfo.getName());
        smartSensorSr.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        smartSensorSr.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Toggle listeners are attached before the fragments are created, so both are ready before
        // the first poll sets the toggles.
        initEvents();
        setFragment();
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.revogi_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(view -> {
            onDefaultFinish();
        });
        titleBar.setOnRightButtonClickListener(view -> {
            // Uses NAME_REQUEST, so a device renamed in settings comes back through
            // onActivityResult and updates the title.
            start2ActivityForResult(SensorDeviceSettingActivity.class, mInfo);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the view's queue so the spinner is set once the layout has run.
        smartSensorSr.post(() -> smartSensorSr.setRefreshing(true));
        // Schedules the first poll 600 ms from now; after that the handler re-arms itself every
        // UPDATE_WATT_DELAY.
        onRefresh();
        // The mode beans are fetched once per resume, one second later, and not again by the poll
        // loop.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the poll loop while the screen is hidden; message 18 and the runnable are left
        // queued.
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued message and the runnable, so no callback touches views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // Set before scheduling, so click guards stay closed until the response's onFinish.
        isRefreshing = true;
        // Each call queues one more REFRESH_SENSOR; because each handled message re-arms itself,
        // messages already pending keep running alongside it until onStop or a child launch
        // removes them all.
        mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request codes 3 and 5 from the mode screens are not handled here; fresh
        // state arrives with the onResume poll.
        if (requestCode == NAME_REQUEST && resultCode == RESULT_OK) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            titleBar.setAppTitle(mInfo.getName());
        }
    }

    @OnClick({R.id.add_new_sensor_rl, R.id.smart_sensor_alarm_set, R.id.smart_sensor_light_set, R.id.smart_sensor_security_set})
    public void onClick(View view) {
        // Every branch needs no refresh running and at least one sensor, so taps during a refresh
        // or on an empty list are ignored.
        switch (view.getId()) {
            case R.id.add_new_sensor_rl://添加
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startActivity(ChooseAddNewSensorDeviceActivity.class, 0);
                }
                break;
            case R.id.smart_sensor_alarm_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    // Passes the device sn instead of a list position.
                    startActivity(ClockModeActivity.class, mInfo.getSn());
                }
                break;
            case R.id.smart_sensor_light_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startNightLightActivity();
                }
                break;
            case R.id.smart_sensor_security_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startAlertModeActivity();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the alert-mode fragment and page 1 the night-light fragment, in the order
        // setFragment adds them.
        setDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onAlertModeSwitchX(boolean b) {
        // Called from the alert-mode fragment. Unlike the toggle listener, the unconfigured case
        // also sends message 18 after 200 ms, broadcasting alertModeStatus with status false while
        // the dialog is shown.
        if (b) {
            if (mAlarmModeBean==null||mAlarmModeBean.getEn() == 0) {
                mAlertModeStatus.setStopRotate(true);
                mHandler.sendEmptyMessageDelayed(18, 200);
                notSetDeployment(1);
            } else {
                // Alert mode (mode 1) with status 1; color 0 because alert mode takes no color.
                setDeployment(mInfo.getSn(), 1, 1, 0);
            }
        } else {
            setDeployment(mInfo.getSn(), 1, 0, 0);
        }
    }

    @Override
    public void onAlertModeSet() {
        if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
            startAlertModeActivity();
        }
    }

    @Override
    public void onNightLightModeSwitchX(boolean b) {
        if (b) {
            // Reads the color index saved for this device's sn, defaulting to 3, and turns it into
            // a color value through NightLightColorView.getColor.
            int index = (Integer) Preferences.getParam(mContext,
                    "night_light_color" + ((SmartSensorMainActivity) mContext).getInfo().getSn(), 3);
            int colorValue = new NightLightColorView(mContext).getColor(index);
            setDeployment(mInfo.getSn(), 0, 1, colorValue);
        } else {
            setDeployment(mInfo.getSn(), 0, 0, 0);
        }
    }

    @Override
    public void onNightLightModeColor(int color, int position) {
        // Saves the chosen position under the same key that onNightLightModeSwitchX reads, so
        // turning the light on later restores this color.
        Preferences.setParam(mContext, "night_light_color" + mInfo.getSn(), position);
        setDeployment(mInfo.getSn(), 0, 1, color);
    }

    @Override
    public void onNightLightModeSet() {
        if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
            startNightLightActivity();
        }
    }

    private void setFragment() {
        // The order of the two adds sets the page indexes used by setDot.
        mAlertModeViewPager = new AlertModeViewPager();
        mNightLightModeViewPager = new NightLightModeViewPager();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mAlertModeViewPager);
        mFragmentList.add(mNightLightModeViewPager);
        mViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // Lets onPageSelected swap the page dots.
        mViewpager.setOnPageChangeListener(this);
    }

    private void initEvents() {
        // Turning alert mode on with no configured bean stops the spinner and opens the dialog;
        // the dialog's dismiss listener unchecks the toggle again.
        mAlertModeStatus.setOnCheckChangesListener(checked -> {
            if (checked) {
                if (mAlarmModeBean==null||mAlarmModeBean.getEn() == 0) {
                    mAlertModeStatus.setStopRotate(true);
                    notSetDeployment(1);
                } else {
                    setDeployment(mInfo.getSn(), 1, 1, 0);
                }
            } else {
                setDeployment(mInfo.getSn(), 1, 0, 0);
            }
        });
        mLightStatus.setOnCheckChangesListener(checked -> {
            if (checked) {
                // Same flow as alert mode, sending mode 0 with color 0.
                if (mNightLightBean==null||mNightLightBean.getEn() == 0) {
                    mLightStatus.setStopRotate(true);
                    notSetDeployment(0);
                } else {
                    setDeployment(mInfo.getSn(), 0, 1, 0);
                }
            } else {
                setDeployment(mInfo.getSn(), 0, 0, 0);
            }
        });
        // No request is sent here: any check change of the alarm toggle opens ClockModeActivity,
        // without the refresh and list-size guard used in onClick.
        mAlarmStatus.setOnCheckChangesListener(checked -> {
            startActivity(ClockModeActivity.class, mInfo.getSn());
        });
    }

    /**
     * Opens the detail screen for one sensor chosen by its getFirstTowID. An offline sensor only
     * shows a toast, and ids with no case do nothing. For example, id 21 opens DoorSensorActivity
     * and id 42 opens TemperatureSensorActivity, both given the position.
     */
    private void examine(int position) {
        SensorDetailsInfo info = mSensorDetailsInfos.get(position);
        if (info.getOnline() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        switch (info.getFirstTowID()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                startActivity(TemperatureSensorActivity.class, position);
                break;
            case 20:
            case 23:
            case 24:
            case 25:
                startActivity(TriggerSensorGroupListActivity.class, position);
                break;
            case 21:
                startActivity(DoorSensorActivity.class, position);
                break;
            case 41:
            case 42:
                startActivity(TemperatureSensorActivity.class, position);
                break;
            case 227:
                startActivity(BulbSettingActivity.class, position);
                break;
        }
    }

    // mode: 0 = night light, otherwise alert mode
    private void notSetDeployment(int mode) {
        // Confirm dismisses the dialog and opens the configuration screen for the mode; cancel
        // only dismisses it.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setMessage(mode == 0 ? R.string.not_night_light_mode : R.string.not_alert_mode);
        customBuilder.setPositiveButton(R.string.confirm,
                (dialog, which) -> {
                    dialog.dismiss();
                    if (mode == 0) {
                        startNightLightActivity();
                    } else {
                        startAlertModeActivity();
                    }
                });
        customBuilder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        CustomDialog customDialog = customBuilder.create();
        customDialog.show();
        // Runs on every dismissal, confirm and cancel included, so the toggle that triggered the
        // dialog is unchecked again.
        customDialog.setOnDismissListener(dialog -> {
            if (mode == 0) {
                mLightStatus.setChecked(false);
            } else {
                mAlertModeStatus.setChecked(false);
            }
        });
    }

    private void startNightLightActivity() {
        Intent tostring = new Intent();
        tostring.setClass(this, NightLightModeActivity.class);
        Bundle bundle = new Bundle();
        // Hands over the current night-light bean, the whole sensor list, the sn and the device;
        // request code 5.
        bundle.putParcelable("night_light_action", mNightLightBean);
        tostring.putExtra("sensor_info", (Serializable) mSensorDetailsInfos);
        tostring.putExtra("sn", mInfo.getSn());
        tostring.putExtra("devices", mInfo);
        tostring.putExtras(bundle);
        startActivityForResult(tostring, 5);
        StaticUtils.enterAnimation(this);
        // Polling pauses while the child screen is open and restarts in onResume.
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    private void startAlertModeActivity() {
        Intent tostring = new Intent();
        tostring.setClass(this, AlertModeActivity.class);
        Bundle bundle = new Bundle();
        // Same bundle layout as the night-light launch, plus the device name; request code 3.
        bundle.putParcelable("alert_mode_action", mAlarmModeBean);
        tostring.putExtra("sensor_info", (Serializable) mSensorDetailsInfos);
        tostring.putExtra("sn", mInfo.getSn());
        tostring.putExtra("name", mInfo.getName());
        tostring.putExtras(bundle);
        startActivityForResult(tostring, 3);
        StaticUtils.enterAnimation(this);
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    @Override
    protected void startActivity(Class cls, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, cls);
        bundle.putSerializable("sensor_info", mSensorDetailsInfos.get(position));
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    /**
     * One-shot task, queued by onResume, that refreshes both mode beans.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String sn = mInfo.getSn();
            queryNightLightMode(sn);
            getAlertMode(sn);
        }
    };

    /**
     * Returning false also lets the Handler's own handleMessage run after this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SENSOR:
                    // The spinner is shown only while a refresh started by onRefresh is pending;
                    // later timed polls run without it.
                    if (isRefreshing) smartSensorSr.setRefreshing(true);
                    querySensorInfo(mInfo.getSn());
                    // The next poll is queued at once, without waiting for this request's answer.
                    mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_WATT_DELAY);
                    break;
                case 18: {
                    // Message 18 reports alert mode as off after the fragment switch hits an
                    // unconfigured alert mode.
                    Intent intent = new Intent("alertModeStatus");
                    intent.putExtra("status", false);
                    mContext.sendBroadcast(intent);
                }
                break;
            }
            return false;
        }
    });

    public void querySensorInfo(String devId) {
        RequestClient.querySensorInfo(mContext, devId, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // Parsing fills mInfo, and the sensor list and alarm/light flags are then read
                    // back from it.
                    JSONParseUtils.parseSensorDetailsData(response, mInfo);
                    SensorDetailsInfoAlarmState info = mInfo.getSensorDetailsInfo();
                    mSensorDetailsInfos = info.getSensorDetailsInfos();
                    // A null or empty list leaves the adapter, toggles and broadcasts unchanged;
                    // onFinish still ends the refresh.
                    if (mSensorDetailsInfos != null && mSensorDetailsInfos.size() > 0) {
                        // The adapter and its click callbacks are created once; later polls only
                        // push the new list through setData.
                        if (adapter == null) {
                            adapter = new SmartSensorAdapter(mContext, mSensorDetailsInfos);
                            recyclerView.setAdapter(adapter);
                            adapter.setCallBackListener(new SmartSensorAdapter.CallBack() {
                                @Override
                                public void onItemClick(int pos) {
                                    examine(pos);
                                }

                                @Override
                                public void onItemLongClick(int pos) {
                                    showSheetDialog(pos);
                                }
                            });
                        } else {
                            adapter.setData(mSensorDetailsInfos);
                        }
                        // Stops before broadcasting or touching toggles once the activity is
                        // finishing.
                        if (mLightStatus == null || isFinishing()) return;
                        Intent intent = new Intent("alertModeStatus");
                        // A value of 1 means on, for example getAlarmstate() == 1 broadcasts
                        // status true and checks the alert toggle.
                        intent.putExtra("status", info.getAlarmstate() == 1);
                        intent.putExtra("NightLightStatus", info.getLight() == 1);
                        mContext.sendBroadcast(intent);

                        mAlertModeStatus.setChecked(info.getAlarmstate() == 1);
                        mLightStatus.setChecked(info.getLight() == 1);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reopens the click guards and hides the spinner unless the activity is finishing.
                isRefreshing = false;
                if (!isFinishing()) smartSensorSr.setRefreshing(false);
            }
        });
    }

    public void queryNightLightMode(String devId) {
        RequestClient.queryNightLightMode(mContext, devId,
                new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                            JSONObject dataObject = new JSONObject(response
                                    .getString("data"));
                            // Only data holding "seid" replaces the bean; otherwise the previous
                            // bean, or null, is kept.
                            if (dataObject.has("seid")) {
                                mNightLightBean = new Gson().fromJson(dataObject.toString(), NightLightBean.class);
                                // The color is set separately with StaticUtils.getColor on the
                                // same data object.
                                mNightLightBean.setColor(StaticUtils.getColor(dataObject));
                            }
                        }
                    }
                });
    }

    public void getAlertMode(String devId) {
        RequestClient.queryGuardMode(mContext, devId,
                new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                            JSONObject dataObject = new JSONObject(response
                                    .getString("data"));
                            // Same rule as the night-light query: without "seid" the old alert
                            // bean stays.
                            if (dataObject.has("seid")) {
                                mAlarmModeBean = new Gson().fromJson(dataObject.toString(), AlarmModeBean.class);
                                mAlarmModeBean.setColor(StaticUtils.getColor(dataObject));
                            }
                        }
                    }
                });
    }

    // mode: 0 = night light, 1 = alert mode; status: 1 = open, 0 = close
    private void setDeployment(String devId, int mode, int status, int color) {
        // On success the matching toggle is set to the requested state, and for alert mode an
        // alertModeOpen or alertModeClose broadcast follows. For example, setDeployment(sn, 1, 0,
        // 0) succeeding unchecks the alert toggle and sends alertModeClose.
        RequestClient.setDeployment(mContext, devId, mode, status, color,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                            if (mode == 0) {
                                mLightStatus.setChecked(status == 1);
                            } else {
                                mAlertModeStatus.setChecked(status == 1);
                                if (status == 1) {
                                    Intent intent = new Intent("alertModeOpen");
                                    mContext.sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent("alertModeClose");
                                    mContext.sendBroadcast(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // The error broadcast is chosen only by status: a failed request with
                        // status 0 sends alertModeOpen, and any other status sends alertModeClose.
                        if (status == 0) {
                            Intent intent = new Intent("alertModeOpen");
                            mContext.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("alertModeClose");
                            mContext.sendBroadcast(intent);
                        }
                    }
                });
    }

    private void showSheetDialog(final int position) {
        ActionSheetDialog builder = new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true);
        // Items depend on getFirstTowID: "examine" only for id 228, "edit name" always, "delete"
        // only for ids above 6. For example, id 21 gets edit and delete, and id 3 gets edit only.
        if (mSensorDetailsInfos.get(position).getFirstTowID() == 228) {
            builder.addSheetItem(getResources().getString(R.string.examine), ContextCompat.getColor(mContext, R.color.colorMain),
                    which -> examine(position));
        }
        builder.addSheetItem(getResources().getString(R.string.edit_name), ContextCompat.getColor(mContext, R.color.colorMain),
                which -> editName(position));
        if (mSensorDetailsInfos.get(position).getFirstTowID() > 6) {
            builder.addSheetItem(getResources().getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                    which -> delete(position));
        }
        builder.show();
    }

    private void editName(int pos) {
        // The dialog starts with the display name StaticUtils.getSensorName builds from the
        // sensor's id, name and state.
        String name = StaticUtils.getSensorName(mContext,
                mSensorDetailsInfos.get(pos).getFirstTowID(),
                mSensorDetailsInfos.get(pos).getName(),
                mSensorDetailsInfos.get(pos).getState());
        new EditNameControl(mContext, null, name, R.string.edit_name).showDialog().
                onEditNameListener(name1 -> {
                    editProbeName(name1, pos);
                });
    }

    private void editProbeName(String name, int position) {
        // The server renames the probe by its id; locally the name is written by index into the
        // current list, and the size check stops an out-of-range access when a poll has shortened
        // it.
        RequestClient.editProbeName(mContext, mInfo.getSn(), mSensorDetailsInfos.get(position).getId(), name, 0,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                            if (position < mSensorDetailsInfos.size()) {
                                mSensorDetailsInfos.get(position).setName(name);
                                adapter.setData(mSensorDetailsInfos);
                            }
                        }
                    }
                });
    }

    private void delete(int position) {
        // The server call uses the probe's id; the local entry is removed by index only after
        // success, and only while the index is still inside the list.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 1, mSensorDetailsInfos.get(position).getId(),
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            if (position < mSensorDetailsInfos.size()) {
                                mSensorDetailsInfos.remove(position);
                                adapter.setData(mSensorDetailsInfos);
                            }
                        }
                    }
                });
    }

    /**
     * Used for the settings screen so a rename returns through NAME_REQUEST.
     */
    protected void start2ActivityForResult(Class cls, DeviceInfo info) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, cls);

        bundle.putSerializable("esi_Device_Info", info);

        intent.putExtras(bundle);

        startActivityForResult(intent, NAME_REQUEST);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Highlights the dot of the selected page; positions other than 0 and 1 change nothing.
     */
    private void setDot(int position) {
        switch (position) {
            case 0:
                setDot(R.drawable.ic_dot1, R.drawable.ic_dot2);
                break;
            case 1:
                setDot(R.drawable.ic_dot2, R.drawable.ic_dot1);
                break;
        }

    }

    private void setDot(int alertDotRes, int nightLightDotRes) {
        mAlertModeDotIv.setImageResource(alertDotRes);
        mNightLightModeDotIv.setImageResource(nightLightDotRes);
    }

    /**
     * Returns the current device; onActivityResult replaces it after a rename and each poll parses
     * into it.
     */
    public DeviceInfo getInfo() {
        return mInfo;
    }
}
