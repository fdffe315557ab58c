/*
 * Shows and controls countdown timers for one smart-plug device, in one of two layouts chosen by
 * the device type from DeviceUtil. Type 0 gets hour/minute pickers, preset buttons and a tick
 * view; starting or stopping sends a countdown in seconds to the server through setTimer, and a
 * successful reply starts or cancels a local MyCountDownTimer that redraws the remaining time each
 * second. Other types get a pull-to-refresh list with one timer per socket, loaded by
 * QueryTimerData and decremented locally once a second by updateRun. mInfo must be set through
 * updateFragmentData before inits runs, since nearly every method reads its product and device
 * ids.
 */
package com.alvavik.websocket.fragment.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.plug.TimerActivity;
import com.alvavik.websocket.adapter.SixTimerListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.BaseTuyaPowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.CountDownTimer;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.DividerItemDecoration;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.TickView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimerFragment extends BaseTuyaPowerFragment implements SwipeRefreshLayout.OnRefreshListener,
        NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener, SixTimerListAdapter.CallBack {

    /**
     * Message code that onRefresh sends to mHandler to trigger the delayed list query.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Delay in milliseconds between a pull-to-refresh and the actual query.
     */
    private final int REFRESH_DELAY_TIME = 600;
    /**
     * Mirrors the last onHiddenChanged value so onResume does not refresh a hidden fragment.
     */
    private boolean mHidden = false;
    /**
     * The REFRESH_MARK_WHAT message from onRefresh loads the sockets' timers.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int dpId = msg.what;
            if (dpId == REFRESH_MARK_WHAT) {
                QueryTimerData(getActivity(), mInfo.getDevId(), 0, 0, false);
            }
            return false;
        }
    });
    /**
     * Local once-a-second ticker for the socket list: it reposts itself, so callers remove it
     * before posting to keep a single loop running.
     */
    Runnable updateRun = new Runnable() {
        @Override
        public void run() {
            for (int j = 0; j < mTimerList.size(); j++) {
                TimerInfo timerInfo = mTimerList.get(j);
                // Remaining time stops at zero rather than going negative.
                if (timerInfo.getSurplusTime() > 0) {
                    timerInfo.setSurplusTime(timerInfo.getSurplusTime() - 1);
                }
                // Splits the remaining seconds into display fields, e.g. 3725 becomes 3724, then
                // hour 1, minute 2 (3724 % 3600 = 124, /60 = 2) and second 4.
                timerInfo.setHour(timerInfo.getSurplusTime() / 3600);
                timerInfo.setMinutes(timerInfo.getSurplusTime() % 3600 / 60);
                timerInfo.setSeconds(timerInfo.getSurplusTime() % 3600 % 60);

            }
            adapter.setData(mTimerList);
            mHandler.postDelayed(this, 1000);
        }
    };
    @BindView(R.id.timer_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.six_port_one_port_ly)
    LinearLayout sixPortOnePortLy;
    @BindView(R.id.six_port_one_port_timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.six_port_one_port_timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.six_port_one_port_timer_turn_on_cb)
    CheckBox sixPortOnePortTimerTurnOnCb;
    @BindView(R.id.six_port_one_port_timer_key_ly)
    LinearLayout mTimerKeyLy;
    @BindView(R.id.six_port_one_port_timer_status_tv)
    TextView mTimerStatusTv;
    @BindView(R.id.plug_timer_SwipeRefresh)
    SwipeRefreshLayout mPlugTimeSwipeRefresh;
    @BindView(R.id.time_six_recyclerView)
    RecyclerView mTimerSixRecyclerView;
    @BindView(R.id.timer_plug_six_pic_ll)
    LinearLayout mTimePlugSixPicLl;
    @BindView(R.id.six_port_one_port_timer_status_start)
    TextView mTimerStatusStartTv;//开始键
    @BindView(R.id.six_port_one_port_timer_status_stop)
    TextView mTimerStatusStopTv;//停止键
    @BindView(R.id.six_port_one_port_timer_numberPicker_rl)
    RelativeLayout mTimerNumberPickerRl;
    @BindView(R.id.six_port_one_port_timer_tickView_rl)
    RelativeLayout mTimerTickViewRl;
    @BindView(R.id.six_port_one_port_timer_hour)
    TextView mTimerHourTv;
    @BindView(R.id.six_port_one_port_timer_min)
    TextView mTimerMinTv;
    @BindView(R.id.six_port_one_port_timer_sec)
    TextView mTimerSecTv;
    @BindView(R.id.six_timer_tickview)
    TickView mTickView;
    /**
     * Shared by the adapter and updateRun; QueryTimerData replaces it with each new reply.
     */
    List<TimerInfo> mTimerList = new ArrayList<>();
    SixTimerListAdapter adapter;
    private TuyaDeviceBean mInfo;
    /**
     * Set only by the 30-second button and cleared by eventStart after reading it.
     */
    private boolean isOnclick30s;//是否点击30秒按钮
    /**
     * Countdown for the type-0 timer; created anew on each start, cancelled on stop, hide and
     * destroy.
     */
    private MyCountDownTimer myCountDownTimer;
    private int hour;//小时，默认0
    private int min;//分钟
    private int sec;//秒，默认0
    /**
     * Total of hour, min and sec in seconds, as sent to the server.
     */
    private int countSec;//倒计时总时间，单位秒
    /**
     * Seconds elapsed in the current run, used with the delay time to draw the tick view.
     */
    int pastSec;//单次计时行走的时间
    /**
     * The type-0 timer; its delay and surplus times feed timerStartVisibility and cal.
     */
    private TimerInfo mTimerInfo = new TimerInfo();

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void setTitleBar() {
        // The left button closes the hosting activity and then plays the exit animation.
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.revogi_home_select);
        titleBar.setOnLeftButtonClickListener(v -> {
            getActivity().finish();
            StaticUtils.exitAnimation(getActivity());
        });
    }

    @Override
    protected void inits() {
        init();
    }

    private void init() {
        titleBar.setAppTitle(mInfo.getName());
        // Type 0 gets the single-port picker and tick view, and its running timer is loaded. Every
        // other type gets the pull-to-refresh list.
        if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
            // The tick view is scaled to its own layout size before it is shown.
            ViewGroup.LayoutParams layoutParams = mTickView.getLayoutParams();
            mTickView.setScale(layoutParams.width, layoutParams.height);
            sixPortOnePortLy.setVisibility(View.VISIBLE);
            mHourNp.setOnScrollListener(this);
            mMinNp.setOnScrollListener(this);
            initNumberPicker();
            sixPortOnePortTimerTurnOnCb.setOnCheckedChangeListener(this);
            // Loads any running timer so the countdown can resume where the device is.
            QueryTimerData(getActivity(), mInfo.getDevId(), 0, 0, true);
        } else {
            mPlugTimeSwipeRefresh.setVisibility(View.VISIBLE);
            mPlugTimeSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
            mPlugTimeSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
            mPlugTimeSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
            mPlugTimeSwipeRefresh.setOnRefreshListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mTimerSixRecyclerView.setLayoutManager(manager);
            mTimerSixRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg, 1));
            mTimerSixRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mTimerSixRecyclerView.setHasFixedSize(true);
            // The adapter gets the same list object that updateRun later mutates.
            adapter = new SixTimerListAdapter(getActivity(), mTimerList, mInfo);
            mTimerSixRecyclerView.setAdapter(adapter);
            adapter.setCallBackListener(this);
        }
    }

    /**
     * 初始化NumberPicker
     */
    private void initNumberPicker() {
        String[] values = new String[24];
        for (int i = 0; i < 24; i++) {
            // Two-digit labels, e.g. 5 shows as "05", index-matched to the picker values 0..23.
            values[i] = StaticUtils.stringFormat("%02d", i);
        }
        mHourNp.setDisplayedValues(values);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(23);
        mHourNp.setValue(0);


        String[] values2 = new String[60];
        for (int i = 0; i < 60; i++) {
            values2[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(values2);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(59);
        // The minute picker starts at 1 so the default selection is never 00:00.
        mMinNp.setValue(1);
    }


    @Override
    public void updateFragmentData(TuyaDeviceBean evp) {
        mInfo = evp;
    }

    @Override
    public TuyaDeviceBean getPowerPlugInfo() {
        return mInfo;
    }

    @Override
    public void onRefresh() {
        // The query is not sent at once but after REFRESH_DELAY_TIME, via the REFRESH_MARK_WHAT
        // message.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        // Hiding stops both local tickers so neither keeps updating views that are not visible.
        if (hidden) {
            mHandler.removeCallbacks(updateRun);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            // On show, type 0 falls back to the stopped UI, because the countdown was cancelled
            // when the fragment was hidden, until the running timer is loaded again.
            if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
                timerStopVisibility();
                QueryTimerData(getActivity(), mInfo.getDevId(), 0, 0, false);
            } else {
                mHandler.removeCallbacks(updateRun);
                // Posted so the spinner is set after the layout has been handled.
                mPlugTimeSwipeRefresh.post(() -> mPlugTimeSwipeRefresh.setRefreshing(true));
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only types 1 and 2 refresh on resume; type 0 relies on init and onHiddenChanged to
        // query.
        if (!mHidden) {
            if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 1 ||
                    DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 2
                    ) {
                mHandler.removeCallbacks(updateRun);
                mPlugTimeSwipeRefresh.post(() -> mPlugTimeSwipeRefresh.setRefreshing(true));
                onRefresh();
            }
        }
    }

    private void initTick(TimerInfo mTimerInfo) {
        // Copies the server's split time and total into the fields, shows the running UI with the
        // on/off action, and starts a countdown of the remaining seconds, e.g. 450 seconds left
        // gives 450000 ms with a 1000 ms interval.
        if (mTimerInfo.getSurplusTime() != 0) {//surplusTime 返回0 ，也就是开始键状态
            hour = mTimerInfo.getHour();
            min = mTimerInfo.getMinutes();
            sec = mTimerInfo.getSeconds();
            countSec = mTimerInfo.getDelayTime();
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
            if (mTimerInfo.getSwitchX() == 1) {
                timerStartVisibility(true);
            } else {
                timerStartVisibility(false);
            }
            myCountDownTimer = new MyCountDownTimer(mTimerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * 清空NumberPicker
     */
    private void emptyNumberPicker() {
        // Both pickers go to 0 so a preset button can then set only the minutes.
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    @Override
    public void onClickEditTimer(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        // The timer at this list position goes to TimerActivity along with the device and the
        // position.
        bundle.putSerializable("plugTimer", mTimerList.get(position));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TimerActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int i) {
        //主要是判断是否手动选择了0小时0分钟
        switch (i) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Whatever the scroll state, a choice of 0 hours and 0 minutes is pushed back to 1
                // minute, so a zero-length timer cannot be picked.
                if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                    mMinNp.setValue(1);
                }
                break;
        }
    }

    @OnClick({R.id.six_port_one_port_timer_5m, R.id.six_port_one_port_timer_1m, R.id.six_port_one_port_timer_30s,
            R.id.six_port_one_port_timer_30m, R.id.six_port_one_port_timer_status_start, R.id.six_port_one_port_timer_status_stop
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // The 30-second preset only sets the flag; eventStart then uses 30 seconds and ignores
            // the pickers.
            case R.id.six_port_one_port_timer_30s:
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.six_port_one_port_timer_1m:
                // Each minute preset clears the hour picker first, so for example 5m always means
                // 0 h 5 min.
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_status_start:
                eventStart();
                break;
            case R.id.six_port_one_port_timer_status_stop:
                // A countdown of 0 is the stop request; the success branch in setTimer then
                // cancels the local countdown.
                setTimer(getActivity(), mInfo.getDevId(), 0, 0, 0);
                break;
        }
    }

    /**
     * 开始
     */
    private void eventStart() {
        // All three fields are reset before the chosen time is written, so leftovers from an
        // earlier run do not show.
        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");

        if (!isOnclick30s) {//点击开始键或者按钮1、5、30分钟
            if (mHourNp.getValue() == 0) {
                // Guards the case where the minute picker is 0 with no hour, falling back to 1
                // minute.
                if (mMinNp.getValue() == 0) {//拖动座标，如没有选择，默认1分钟
                    mMinNp.setValue(1);
                    min = 1;
                } else {
                    min = mMinNp.getValue();
                }
            } else {
                min = mMinNp.getValue();
            }
            hour = mHourNp.getValue();
            sec = 0;

            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
        } else {//点击30秒按钮
            hour = 0;
            min = 0;
            sec = 30;
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
        }
        // Total seconds of the request, e.g. 1 h 5 min gives 3600 + 300 = 3900, and the 30s button
        // gives 30.
        countSec = hour * 3600 + min * 60 + sec;
        // Cleared here so the next start uses the pickers unless the 30s button is pressed again.
        isOnclick30s = false;
        // The on/off checkbox decides the action at the end of the countdown, sent as 1 or 0.
        setTimer(getActivity(), mInfo.getDevId(), 0, sixPortOnePortTimerTurnOnCb.isChecked() ? 1 : 0, countSec);
    }


    /**
     * 设置定时器
     *
     * @param isOn        定时开还是关
     * @param countDownT 定时时间，单位秒
     */
    public void setTimer(final Activity context, final String devid, final int index, final int isOn, final int countDownT) {
        // Local time in seconds: the UTC milliseconds plus the zone's raw offset, divided by 1000,
        // plus getDaylightZeon() hours as seconds; e.g. a raw offset of one hour adds 3600.
        final int time = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 + StaticUtils.getDaylightZeon() * 60 * 60);
        RequestClient.setTimer(context, devid, index, isOn, time, countDownT, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                boolean isSuccess = JSONParseUtils.isSuccessRequest(context, response);
                if (isSuccess) {
                    // Only after the server accepts does the UI change; a positive countdown
                    // becomes both the delay and surplus time, so timerStartVisibility computes
                    // zero elapsed time and a full tick view.
                    if (countDownT > 0) {
                        mTimerInfo.setDelayTime(countDownT);
                        mTimerInfo.setSurplusTime(countDownT);
                        timerStartVisibility(sixPortOnePortTimerTurnOnCb.isChecked());
                        myCountDownTimer = new MyCountDownTimer(countDownT * 1000, 1000);
                        myCountDownTimer.start();
                    } else {
                        myCountDownTimer.cancel();
                        timerStopVisibility();
                    }
                }
            }
        });
    }

    public void QueryTimerData(final Activity context, final String devId, final int index, final int isOn, final boolean isQuery) {
        // No activity means no request is sent at all.
        if (context == null) {
            return;
        }
        RequestClient.QueryTimer(context, devId, index, new RequestCallback<JSONObject>(isQuery, true) {
            @Override
            public void onResponse(JSONObject response) {
                // The reply can arrive after the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                // The spinner is stopped on every reply, before the success check, so a failed
                // request does not leave it spinning.
                mPlugTimeSwipeRefresh.setRefreshing(false);
                if (!JSONParseUtils.isSuccessRequest(context, response)) {
                    return;
                }
                List<TimerInfo> timers = JSONParseUtils.parsePlugTimerData(response);
                if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
                    // A type-0 device uses only the first parsed timer, and initTick starts the
                    // countdown only if time remains.
                    mTimerInfo = timers.get(0);
                    initTick(mTimerInfo);
                } else {
                    // One timer per socket; the list then counts down every second.
                    mTimerList = timers;
                    adapter.setData(mTimerList);
                    // Removed before posting so repeated refreshes never run two tickers at once.
                    mHandler.removeCallbacks(updateRun);
                    mHandler.postDelayed(updateRun, 1000);
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the label changes here; eventStart reads isChecked when it builds the request.
        sixPortOnePortTimerTurnOnCb.setText(getResources().getString(b ? R.string.on_lower : R.string.off_lower));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both tickers so no callback touches the views after the fragment is destroyed.
        mHandler.removeCallbacks(updateRun);
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * 显示剩余时间
     *
     * @param times 剩余时间，单位秒
     */
    public void cal(long times) {
        // Splits seconds for display, e.g. 3725 gives second 5, 62 minutes, minute 2 and hour 1.
        long lastSecond = times % 60;
        long min = times / 60;
        long lastMin = min % 60;
        long hour = min / 60;
        mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
        mTimerMinTv.setText(StaticUtils.stringFormat("%02d", lastMin));
        mTimerSecTv.setText(StaticUtils.stringFormat("%02d", lastSecond));
        // Elapsed time is counted per call, not from times, so the tick view advances by one step
        // each tick; e.g. delay 600 and pastSec 150 draws 450 of 600.
        pastSec++;
        int times_int = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(times_int, mTimerInfo.getDelayTime());
    }

    /**
     * 计时器结束的UI显示
     */
    public void timerStopVisibility() {
        // Resetting the counters here lets the next start or query compute elapsed time from zero.
        pastSec = 0;
        countSec = 0;
        // Stopped UI: the start key, pickers, preset keys and on/off checkbox return, and the tick
        // view and status text go away.
        mTimerStatusStartTv.setVisibility(View.VISIBLE);
        mTimerStatusStopTv.setVisibility(View.INVISIBLE);
        mTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimePlugSixPicLl.setVisibility(View.VISIBLE);

        mTimerTickViewRl.setVisibility(View.GONE);
        mTimerKeyLy.setVisibility(View.VISIBLE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.VISIBLE);
        mTimerStatusTv.setVisibility(View.GONE);


    }

    /**
     * 计时器开始的UI显示
     */
    public void timerStartVisibility(boolean isOn) {
        // Elapsed time comes from the server values, e.g. delay 600 and surplus 450 give pastSec
        // 150 and a tick view drawn at 450 of 600; cal then counts on from there.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int times_int = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(times_int, mTimerInfo.getDelayTime());
        // Running UI is the mirror of timerStopVisibility: only the stop key, tick view and status
        // line stay shown.
        mTimerStatusStartTv.setVisibility(View.INVISIBLE);
        mTimerStatusStopTv.setVisibility(View.VISIBLE);
        mTimerNumberPickerRl.setVisibility(View.GONE);
        mTimePlugSixPicLl.setVisibility(View.GONE);

        mTimerTickViewRl.setVisibility(View.VISIBLE);
        mTimerKeyLy.setVisibility(View.GONE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.GONE);
        mTimerStatusTv.setVisibility(View.VISIBLE);
        // The status line shows which action the timer will take, from isOn.
        mTimerStatusTv.setText(isOn ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));
    }

    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总数，单位毫秒
         * @param countDownInterval 倒计时的间隔，单位毫秒
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null) {
                // Milliseconds left are turned into whole seconds for cal, which is skipped once
                // the fragment has left its activity.
                cal(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                // When the countdown ends the stopped UI returns, again only while the fragment is
                // attached.
                timerStopVisibility();
            }
        }
    }

}
