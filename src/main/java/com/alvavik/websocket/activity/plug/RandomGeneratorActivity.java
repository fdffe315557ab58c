/*
 * Edits a device's random-generator schedule: a start and end time, an on/off switch, a
 * seven-column grid of weekday flags and, for device type 1, a set of enabled ports. onCreate
 * first fills local defaults (08:00 to 20:00, with one weekday checked) and then asks the server
 * through queryGeneratorInfo, whose reply overwrites those defaults. Times live in two-entry
 * [hour, minute] lists that the picker callback, the labels and the save path all share. Weekday
 * flags live in mWeekList as 0/1 values kept in step with the adapter. The port row opens
 * RandomPortsSettingActivity and reads its list back in onActivityResult, and the OK button checks
 * the time span before sending everything through setGeneratorInfo, which closes the screen on
 * success.
 */
package com.alvavik.websocket.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.EditPowerPlugWeekAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.RandomGeneratorInfo;
import com.alvavik.websocket.bean.WeekInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DateUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机发生器
 */
public class RandomGeneratorActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack, PickerViewTime.OnCancelListener {

    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.device_random_switch)
    ToggleButton mDeviceRandomSwitch;
    @BindView(R.id.random_week_recyclerView)
    RecyclerView weekRecyclerView;
    @BindView(R.id.random_enabled_rl)
    LinearLayout mRandomEnabledRl;
    @BindView(R.id.random_titleBar)
    MyTitleBar mRandomTitleBar;
    @BindView(R.id.start_strip_port_tv)
    TextView mStartStripPortTv;
    @BindView(R.id.random_strip_rl)
    RelativeLayout mRandomStripRl;
    private EditPowerPlugWeekAdapter weekAdapter;
    /**
     * Start and end times as [hour, minute] pairs; setTime fills them, and the picker and the save
     * path read indexes 0 and 1, so both lists must hold two entries before initPickerView runs.
     */
    List<Integer> mStartTime;
    List<Integer> mEndTime;
    private DeviceInfo mDeviceInfo;
    private PickerViewTime timePv;
    /**
     * Which time the shared picker edits: 0 for the start time, any other value for the end time;
     * onClick sets it before showing the picker.
     */
    private int mType = 0;
    /**
     * Holds the port flags sent on save and passed to the port screen; it is replaced by the
     * parsed server reply, which may be null until onFinish rebuilds it for type 1 devices.
     */
    private RandomGeneratorInfo mGeneratorInfo;
    /**
     * One 0/1 flag per entry of R.array.weekArray, in the same order; this list, not the
     * adapter's, is what gets saved.
     */
    List<Integer> mWeekList;

    @Override
    protected void inits() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen needs an extras bundle with a DeviceInfo under "esi_Device_Info"; later code
        // reads mDeviceInfo without checks.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        mDeviceRandomSwitch.setToggleOff();
        GridLayoutManager manager = new GridLayoutManager(RandomGeneratorActivity.this, 7);
        weekRecyclerView.setLayoutManager(manager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);
        mStartTime = new ArrayList<>();
        mEndTime = new ArrayList<>();
        mGeneratorInfo = new RandomGeneratorInfo();
        // Defaults shown before the server replies: both lists are still empty here, so setTime
        // appends to them and the labels read 08:00 and 20:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        setTime(mStartTime, mStartTimeTv, calendar.get(Calendar.HOUR_OF_DAY), 0);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        setTime(mEndTime, mEndTimeTv, calendar.get(Calendar.HOUR_OF_DAY), 0);

        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        List<WeekInfo> weekList = new ArrayList<>();
        mWeekList = new ArrayList<>();
        // Index of the weekday checked by default: DateUtil.getWeek for this calendar's date,
        // minus one; e.g. index 2 with seven entries gives mWeekList [0,0,1,0,0,0,0].
        int week = DateUtil.getWeek(calendar.getTime()) - 1;
        ILogger.e("week===" + week);
        for (int i = 0; i < weekArray.length; i++) {
            int enable = week == i ? 1 : 0;
            mWeekList.add(enable);
            weekList.add(new WeekInfo(enable, weekArray[i]));
        }

        // Type 0 hides the port row; setGeneratorInfo sends the single port value 1 for any type
        // other than 1.
        if (mDeviceInfo.getDeviceType() == 0)
            mRandomStripRl.setVisibility(View.GONE);

        weekAdapter = new EditPowerPlugWeekAdapter(RandomGeneratorActivity.this, weekList, 1);
        weekAdapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(weekAdapter);
        // Must come after the default times are set, because initPickerView reads mStartTime
        // entries 0 and 1.
        initPickerView();
        //查询网络数据库，更新视图
        queryGeneratorInfo(RandomGeneratorActivity.this, mDeviceInfo.getSn(), weekArray);

        // Only shows or hides the enabled-settings area; the switch state itself is read again at
        // save time.
        mDeviceRandomSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mRandomEnabledRl.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_random_generator);
    }

    /**
     * One picker serves both time fields; mType, set in onClick, decides which list and label a
     * selection updates.
     */
    private void initPickerView() {
        timePv = new PickerViewTime(RandomGeneratorActivity.this, PickerViewTime.Type.HOURS_MINS);
        timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        //时间选择后回调
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Picking 21:05 while editing the end sets the end label to "21:05" and mEndTime
                // to [21, 5].
                if (mType == 0) {
                    mStartTimeTv.setText(format.format(date));
                    mStartTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                    mStartTime.set(1, calendar.get(Calendar.MINUTE));
                } else {
                    mEndTimeTv.setText(format.format(date));
                    mEndTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                    mEndTime.set(1, calendar.get(Calendar.MINUTE));
                }
            }
        });

        timePv.setOnCancelListener(this);
    }

    @Override
    public void onCancelSelect(boolean Cancel) {
        // Puts the picker back to the stored start time whatever mType is; a cancel never changes
        // mStartTime or mEndTime, and onClick presets the right value again before each show.
        setTime(0);
    }

    /**
     * Type 0 loads the stored start time into the picker, any other type the stored end time.
     */
    private void setTime(int type) {
        if (type == 0) {
            timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
        } else {
            timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));
        }
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = ((MyTitleBar) findViewById(R.id.random_titleBar));
        myTitleBar.initViewsVisible(true, true, false, true, false, false);
        myTitleBar.setAppTitle(getString(R.string.random_Generator));
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.random_start_rl, R.id.random_end_rl, R.id.random_ok_tv, R.id.random_strip_rl})
    public void onClick(View view) {
        // The four ids handled here must match those the binding class routes to this method.
        switch (view.getId()) {
            case R.id.random_end_rl:
                // Mark which field the picker edits and preload it with that field's current value
                // before showing it.
                mType = 1;
                timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));
                timePv.show();
                break;
            case R.id.random_start_rl:
                mType = 0;
                timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
                timePv.show();
                break;
            case R.id.random_strip_rl:
                Bundle bundle = new Bundle();
                // Hands the current port flags and the device to the port screen; the cast needs
                // getPort() to return an ArrayList, and request code 100 is matched in
                // onActivityResult.
                bundle.putIntegerArrayList("portList", (ArrayList<Integer>) mGeneratorInfo.getPort());
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mContext, RandomPortsSettingActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.random_ok_tv:
                setGeneratorInfo();
                break;
        }
    }

    private void setGeneratorInfo() {
        // Times become minutes after midnight, e.g. 08:30 gives 8*60+30 = 510.
        int start = mStartTime.get(0) * 60 + mStartTime.get(1);
        int end = mEndTime.get(0) * 60 + mEndTime.get(1);
        if (between(start, end)) {
            // The switch state is saved as 1 or 0; the time span is checked even when the switch
            // is off.
            int enable = mDeviceRandomSwitch.getToggleOn() ? 1 : 0;
            Integer[] ports = mDeviceInfo.getDeviceType() == 1 ?
                    mGeneratorInfo.getPort().toArray(new Integer[mGeneratorInfo.getPort().size()]) : new Integer[]{1};
            setGeneratorInfo(RandomGeneratorActivity.this, mDeviceInfo.getSn(),
                    enable, start, end, mWeekList, ports);

        } else {
            // On a span under an hour, show the prompt and turn the switch on so the time fields
            // are visible for correction.
            if (!mContext.isFinishing())
                StaticUtils.showCustomDialog(RandomGeneratorActivity.this, R.string.Random_error_prompt);
            if (!mDeviceRandomSwitch.getToggleOn()) {
                mDeviceRandomSwitch.setToggleOn();
                mRandomEnabledRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickEditWeek(int pos, int checked) {
        // pos indexes mWeekList, which has one entry per weekday the adapter shows; checked is
        // stored as given and sent on save.
        mWeekList.set(pos, checked);
        ILogger.d(mWeekList.toString());
    }

    //获取返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 with data, which RandomPortsSettingActivity sets on leaving,
        // replaces the port flags and refreshes the port label.
        if (data != null && requestCode == 100 && resultCode == 101) {
            Bundle bundle = data.getExtras();
            List<Integer> randomPorts = bundle.getIntegerArrayList("portList");
            mGeneratorInfo.setPort(randomPorts);
            setPortInfo(mGeneratorInfo.getPort());
        }
    }

    /**
     * True when the span from start to end, both in minutes after midnight, is at least 60, and an
     * end before the start wraps past midnight. E.g. 1320 (22:00) to 60 (01:00) gives 1440+60-1320
     * = 180, true; 480 to 510 gives 30, false; equal times give 0, false.
     */
    public boolean between(int start, int end) {
        ILogger.d(start + "==" + end);
        return (start > end) ? ((1440 + end - start) >= 60) : ((end - start) >= 60);
    }

    /**
     * Writes hour and minute into a two-entry list, appending on first use when the list is empty,
     * and shows them zero-padded, e.g. 8 and 5 give "08:05".
     */
    public void setTime(List<Integer> time, TextView textView, int hour, int minute) {
        if (time.size() == 2) {
            time.set(0, hour);
            time.set(1, minute);
        } else {
            time.add(0, hour);
            time.add(1, minute);
        }
        textView.setText(String.format(Locale.getDefault(), "%02d:%02d", time.get(0), time.get(1)));
    }

    /**
     * 初始化获取随机发生器信息
     */
    public void queryGeneratorInfo(final Activity context, String dstSN, final String[] weekArray) {
        // Fetches the stored settings for device dstSN and overwrites the defaults; weekArray
        // supplies the day labels when the adapter's list is rebuilt.
        RequestClient.queryGeneratorInfo(RandomGeneratorActivity.this, dstSN,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            // A success reply that arrives after the screen has started finishing
                            // is ignored, so no views are touched.
                            if (isFinishing()) return;
                            mGeneratorInfo = JSONParseUtils.parseGeneratorData(response);
                            if (mGeneratorInfo != null) {
                                // getStartTime and getEndTime are read as [hour, minute] lists,
                                // the same shape as mStartTime.
                                setTime(mStartTime, mStartTimeTv, mGeneratorInfo.getStartTime().get(0), mGeneratorInfo.getStartTime().get(1));
                                setTime(mEndTime, mEndTimeTv, mGeneratorInfo.getEndTime().get(0), mGeneratorInfo.getEndTime().get(1));
                                if (mGeneratorInfo.getEnable() == 1) {
                                    mDeviceRandomSwitch.setToggleOn();
                                    mRandomEnabledRl.setVisibility(View.VISIBLE);
                                } else {
                                    mDeviceRandomSwitch.setToggleOff();
                                }
                                if (mDeviceInfo.getDeviceType() == 1) {
                                    setPortInfo(mGeneratorInfo.getPort());
                                }
                                // The server's weekday flags are used only when their count
                                // matches the local list; otherwise the defaults from onCreate
                                // stay.
                                if (mWeekList.size() == mGeneratorInfo.getWeek().size()) {
                                    List<WeekInfo> weekList = new ArrayList<>();
                                    for (int i = 0; i < mGeneratorInfo.getWeek().size(); i++) {
                                        mWeekList.set(i, mGeneratorInfo.getWeek().get(i));
                                        weekList.add(new WeekInfo(mWeekList.get(i), weekArray[i]));
                                    }
                                    weekAdapter.setDataList(weekList);
                                }
                            } else {
                                // mGeneratorInfo is now null; onFinish rebuilds it for type 1
                                // devices.
                                mRandomEnabledRl.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A type 1 device with no stored ports, also after a failed query, falls
                        // back to all its ports enabled.
                        // Without this, getPort() would be null-dereferenced when opening the port
                        // screen or saving.
                        if (mDeviceInfo.getDeviceType() == 1
                                && (mGeneratorInfo == null || mGeneratorInfo.getPort().isEmpty())) {
                            mGeneratorInfo = new RandomGeneratorInfo();
                            // One flag per name in getPname, each set to 1, e.g. three names give
                            // [1, 1, 1].
                            for (int i = 0; i < mDeviceInfo.getPname().size(); i++) {
                                mGeneratorInfo.getPort().add(i, 1);
                            }
                            setPortInfo(mGeneratorInfo.getPort());
                        }
                    }
                }
        );
    }

    /**
     * 设置随机发生器信息
     */
    public void setGeneratorInfo(final Activity context, String dstSN, int enable,
                                 int startTime, int stopTime,
                                 List<Integer> weeks, Integer[] ports) {
        // Sends the times in minutes after midnight, the weekday flags and the port flags; only a
        // success reply closes the screen, and otherwise it stays open.
        RequestClient.setGeneratorInfo(context, dstSN, enable,
                startTime, stopTime, weeks, ports,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            onBackPressed();
                        }
                    }
                }
        );
    }

    /**
     * Joins the names of ports whose flag is 1, in port order, and drops the trailing comma, e.g.
     * flags [1,0,1] with names A, B, C give "A,C"; no set flag gives an empty label. Flag i reads
     * getPname entry i, so the name list must be at least as long as ports.
     */
    void setPortInfo(List<Integer> ports) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < ports.size(); i++) {
            if (ports.get(i) == 1) {
                buffer.append(mDeviceInfo.getPname().get(i)).append(",");
            }
        }
        if (buffer.length() > 1) {
            mStartStripPortTv.setText(buffer.toString().substring(0, buffer.length() - 1));
        } else {
            mStartStripPortTv.setText("");
        }
    }
}
