/*
 * Lets the user view and edit a device's random light schedule: an on switch, a start and end
 * time, and a 0/1 flag per weekday. onCreate fills defaults (08:00 to 20:00, with one weekday
 * index flagged) and then asks the server for the stored settings, which overwrite the defaults
 * when the reply arrives. One shared time picker edits either the start or the end time, chosen by
 * mType. On confirm the times become minutes since midnight, are checked by between, and are sent
 * with the switch state, weekday flags and port list; a successful save closes the screen.
 */
package com.alvavik.websocket.activity.colorlight;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
 * The week adapter reports each weekday tap through onClickEditWeek, and the time picker reports a
 * cancel through onCancelSelect.
 */
public class AntitheftLightActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack, PickerViewTime.OnCancelListener {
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
    /**
     * Once onCreate has run, each of these lists holds exactly two entries, hour then minute; the
     * picker, setGeneratorInfo and the server reply handler all read index 0 and 1.
     */
    List<Integer> mStartTime;
    List<Integer> mEndTime;
    /**
     * Holds one 0/1 flag per entry of the weekArray resource, in the same order; this list is what
     * gets sent, while the adapter's WeekInfo list only drives the display.
     */
    List<Integer> mWeekList;
    private EditPowerPlugWeekAdapter weekAdapter;
    private PickerViewTime timePv;//时间窗
    private DeviceInfo mDeviceInfo;
    /**
     * Starts empty and is replaced by the parsed server reply; for device type 1 its port list
     * supplies the ports that are sent.
     */
    private RandomGeneratorInfo mGeneratorInfo;
    /**
     * Is 0 while the picker edits the start time and 1 for the end time; the picker's select
     * callback reads it.
     */
    private int mType = 0;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_antitheft_light);
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The device must be passed as a Serializable extra under this key; an intent with no
        // extras makes this line throw.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        // The bound views are used right after super.onCreate, so they must already be bound by
        // the time it returns.
        mDeviceRandomSwitch.setToggleOff();
        //星期设置
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        weekRecyclerView.setLayoutManager(manager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);
        mStartTime = new ArrayList<>();
        mEndTime = new ArrayList<>();
        mGeneratorInfo = new RandomGeneratorInfo();
        // Only the hour is set, so this calendar keeps today's date; the time lists get 08:00 and
        // 20:00, and the weekday lookup below uses today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        setTime(mStartTime, mStartTimeTv, calendar.get(Calendar.HOUR_OF_DAY), 0);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        setTime(mEndTime, mEndTimeTv, calendar.get(Calendar.HOUR_OF_DAY), 0);
        // 默认
        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        List<WeekInfo> weeks = new ArrayList<>();
        mWeekList = new ArrayList<>();
        // The result of DateUtil.getWeek minus one is the weekArray index flagged by default, and
        // every other index gets 0; for example, a result of 3 flags index 2.
        int week = DateUtil.getWeek(calendar.getTime()) - 1;
        ILogger.e("week===" + week);
        for (int i = 0; i < weekArray.length; i++) {
            int weekData = 0;
            if (week == i) {
                weekData = 1;
            }
            mWeekList.add(weekData);
            weeks.add(new WeekInfo(weekData, weekArray[i]));
        }

        weekAdapter = new EditPowerPlugWeekAdapter(this, weeks, 1);
        weekAdapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(weekAdapter);
        // The picker reads mStartTime, so it must be built after the default times are set above.
        initPickerView();
        // The query runs asynchronously; its reply can overwrite the times, the switch and the
        // weekday flags set here.
        queryGeneratorInfo(this, mDeviceInfo.getSn(), weekArray);
        // The switch only shows or hides the settings panel here; its state is read directly when
        // saving.
        mDeviceRandomSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mRandomEnabledRl.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        });
    }
    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) this.findViewById(R.id.random_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setAppTitle(getString(R.string.random_Generator));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initPickerView() {
        //时间选择器
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
        timePv .setCyclic(true);
        timePv.setCancelable(true);
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());;
                if (mType == 0) {
                    mStartTimeTv.setText(sdf.format(date));
                    AntitheftLightActivity.this.mStartTime.set(0,calendar.get(Calendar.HOUR_OF_DAY));
                    AntitheftLightActivity.this.mStartTime.set(1,calendar.get(Calendar.MINUTE));
                } else {
                    mEndTimeTv.setText(sdf.format(date));
                    mEndTime.set(0,calendar.get(Calendar.HOUR_OF_DAY));
                    mEndTime.set(1,calendar.get(Calendar.MINUTE));
                }
            }
        });
        timePv.setOnCancelListener(this);
    }

    @Override
    public void onCancelSelect(boolean enable) {
        setTime(0);
    }
    /**
     * A type of 0 loads the stored start time into the picker, and any other value loads the end
     * time.
     */
    private void setTime(int type) {
        if (type==0) {
            timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
        } else {
            timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));
        }
    }
    /**
     * Each row reloads the picker from its own stored time before showing it, so a value left in
     * the picker by the other row does not carry over.
     */
    @OnClick({R.id.random_start_rl, R.id.random_end_rl, R.id.random_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.random_start_rl:
                mType = 0;
                timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));
                timePv.show();
                break;
            case R.id.random_end_rl:
                mType = 1;
                timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));

                timePv.show();
                break;
            case R.id.random_ok_tv:
                setGeneratorInfo();
                break;
        }
    }

    /**
     * Times become minutes since midnight; for example, 08:00 gives 480 and 20:00 gives 1200, and
     * between(480, 1200) sees 720 minutes and passes.
     */
    private void setGeneratorInfo() {
        int startTime=mStartTime.get(0) * 60 + mStartTime.get(1);
        int endTime=mEndTime.get(0) * 60 + mEndTime.get(1);
        if (between(startTime,endTime)) {
            int enable = mDeviceRandomSwitch.getToggleOn() ? 1 : 0;

            Integer[] ports;
            // Device type 1 sends every entry of the stored port list; any other type sends the
            // single port 1.
            if (mDeviceInfo.getDeviceType() == 1) {
                ports=mGeneratorInfo.getPort().toArray(new Integer[mGeneratorInfo.getPort().size()]);
            } else {
                ports=new Integer[]{1};
            }
            setGeneratorInfo(this,mDeviceInfo.getSn(),enable,startTime,endTime,mWeekList,ports);
        } else {
            StaticUtils.showCustomDialog(this, R.string.Random_error_prompt);
            if (!mDeviceRandomSwitch.getToggleOn()) {
                mDeviceRandomSwitch.setToggleOn();
                mRandomEnabledRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickEditWeek(int editCount, int enable) {
        // editCount is an index into mWeekList and must be below its size.
        mWeekList.set(editCount,enable);
        ILogger.d(mWeekList.toString());
    }

    /**
     * Checks that the window from startTime to endTime, both in minutes since midnight, lasts at
     * least 60 minutes. A start later than the end means the window crosses midnight, so a day is
     * added to the end: 22:00 (1320) to 00:30 (30) gives 1470 - 1320 = 150 and passes. Equal times
     * give 0 and fail, as does 08:00 to 08:30.
     */
    public boolean between(int startTime, int endTime) {
        ILogger.d(startTime+"=="+endTime);
        if (startTime>endTime) {
            endTime=24*60+endTime;
            int day = endTime-startTime;
            if (day>=60) {
                return true;
            }
            return false;
        }
        int day = endTime-startTime;
        if (day>=60) {
            return true;
        }
        return false;
    }


    /**
     * Fills an empty list by adding hour then minute, or overwrites a two-entry list in place,
     * then shows the values zero-padded, so 8 and 5 show as 08:05. A list of any other size gets
     * two entries inserted at its front.
     */
    public void setTime(List<Integer> time,TextView textView, int hour , int min){

        if (time.size()==2) {
            time.set(0,hour);
            time.set(1,min);
        } else {
            time.add(0, hour);
            time.add(1, min);
        }
        textView.setText(String.format(Locale.getDefault(),"%02d:%02d",time.get(0),time.get(1)));
    }

    /**
     * Fetches the stored schedule for device sn; weekArray supplies the labels when the weekday
     * cells are rebuilt from the reply.
     */
    public void queryGeneratorInfo(final Activity context, final String sn, final String[] weekArray) {
        RequestClient.queryGeneratorInfo(this, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    // Stops here if the screen is closing, so the views of a finishing activity
                    // are not updated.
                    if (isFinishing()) {//如果窗口已关闭，则不再继续执行
                        return;
                    }
                    mGeneratorInfo = JSONParseUtils.parseGeneratorData(response);
                    if (mGeneratorInfo != null) {
                        // The reply's start and end lists are read at index 0 and 1, so each needs
                        // two entries.
                        setTime(mStartTime,mStartTimeTv,mGeneratorInfo.getStartTime().get(0),
                                mGeneratorInfo.getStartTime().get(1));
                        setTime(mEndTime,mEndTimeTv,mGeneratorInfo.getEndTime().get(0),
                                mGeneratorInfo.getEndTime().get(1));
                        if (mGeneratorInfo.getEnable() == 1) {
                            mDeviceRandomSwitch.setToggleOn();
                            mRandomEnabledRl.setVisibility(View.VISIBLE);
                        } else {
                            mDeviceRandomSwitch.setToggleOff();
                            mRandomEnabledRl.setVisibility(View.GONE);
                        }
                        // 设置端口
                        if (mDeviceInfo.getDeviceType() == 1) {
                            setPortInfo(mGeneratorInfo.getPort());
                        }
                        // The server's weekday flags replace the defaults only when the counts
                        // match; otherwise mWeekList and the adapter keep their defaults.
                        if (mWeekList.size()==mGeneratorInfo.getWeek().size()) {
                            List<WeekInfo> weeks = new ArrayList<>();
                            for (int i = 0; i < mGeneratorInfo.getWeek().size(); i++) {
                                mWeekList.set(i,mGeneratorInfo.getWeek().get(i));
                                weeks.add(new WeekInfo(mWeekList.get(i),weekArray[i]));
                            }
                            weekAdapter.setDataList(weeks);
                        }
                    } else {
                        // When nothing could be parsed, the panel is hidden and the default times
                        // stay.
                        mRandomEnabledRl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after onResponse. If no port data was parsed and the device is type 1, a
                // default with all six ports set to 1 is created, so that setGeneratorInfo has a
                // port list to send.
                if (mDeviceInfo.getDeviceType() == 1
                        && (mGeneratorInfo == null || mGeneratorInfo.getPort().isEmpty())) {
                    mGeneratorInfo = new RandomGeneratorInfo();
                    for (int i = 0; i < 6; i++) {
                        mGeneratorInfo.getPort().add(i, 1);
                    }
                    //设置
                    setPortInfo(mGeneratorInfo.getPort());
                }

            }
        });
    }

    /**
     * Sends the schedule; on a successful reply the screen closes through onBackPressed, and
     * otherwise it stays open with the entered values.
     */
    public void setGeneratorInfo(final Activity context, String sn, int status, int onTime, int offTime, List<Integer> weekList, Integer[] port) {
        RequestClient.setGeneratorInfo(context, sn, status, onTime, offTime, weekList, port, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Walks the port flags by index and, for each flag equal to 1, appends the device's port name
     * at the same index followed by a comma, so the name list needs at least as many entries as
     * the flag list.
     */
    void setPortInfo(List<Integer> list) {
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)==1) {
                sb.append(mDeviceInfo.getPname().get(i));
                sb.append(",");
            }
        }
    }
}
