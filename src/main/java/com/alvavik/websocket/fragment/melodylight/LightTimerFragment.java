/*
 * Lets the user pick a countdown length, from hour and minute pickers or from preset buttons, and
 * whether the light should end up on or off; it sends that to the device as timer slot 0 and shows
 * a ticking countdown. Each time the fragment starts or becomes visible again it queries slot 0,
 * and a timer with time remaining is resumed from the server's values. mTimerInfo holds the total
 * and remaining seconds, and pastSec counts ticks that feed the TickView ring.
 * timerStartVisibility and timerStopVisibility switch between the picker layout and the countdown
 * layout. mDeviceInfo must be supplied through updateFragmentData before inits runs.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.app.Activity;
import android.content.res.Resources;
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
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.fragment.BasePowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.CountDownTimer;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.TickView;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 灯定时
 **/

public class LightTimerFragment extends BasePowerFragment implements NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each bound view is assigned by the view-binding class when the layout is bound and set back
     * to null when it is unbound.
     */
    @BindView(R.id.light_timer_status_tv)
    TextView lightTimerStatusTv;
    @BindView(R.id.light_timer_turn_on_cb)
    CheckBox lightTimerTurnOnCb;
    @BindView(R.id.light_timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.light_timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.light_timer_numberPicker_rl)
    RelativeLayout lightTimerNumberPickerRl;
    @BindView(R.id.light_timer_hour)
    TextView mTimerHourTv;
    @BindView(R.id.light_timer_min)
    TextView mTimerMinTv;
    @BindView(R.id.light_timer_sec)
    TextView mTimerSecTv;
    @BindView(R.id.light_timer_tickView_rl)
    RelativeLayout lightTimerTickViewRl;
    @BindView(R.id.light_timer_key_ly)
    LinearLayout lightTimerKeyLy;
    @BindView(R.id.light_timer_status_start)
    TextView lightTimerStatusStart;
    @BindView(R.id.light_timer_status_stop)
    TextView lightTimerStatusStop;
    @BindView(R.id.timer_light_pic_ll)
    LinearLayout timerLightPicLl;
    @BindView(R.id.light_timer_tickview)
    TickView mTickView;

    /**
     * Set only through updateFragmentData; inits, onHiddenChanged, eventStart and the Stop button
     * read its serial number from it.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * The timer being shown: the first one returned by the server, or one created after a
     * successful set; delayTime is the total length in seconds and surplusTime is the seconds
     * left.
     */
    private TimerInfo mTimerInfo;
    /**
     * hour, min and sec hold the chosen or resumed length, and eventStart folds them into
     * countSec.
     */
    private int min;
    private int sec;
    private int hour;
    /**
     * Set by the 30 s button and read once by eventStart, which clears it again.
     */
    private boolean isOnclick30s;
    private int countSec;
    /**
     * Seconds elapsed. timerStartVisibility seeds it, cal adds one per tick and
     * timerStopVisibility resets it.
     */
    private int pastSec;

    private MyCountDownTimer myCountDownTimer;

    @Override
    public void updateFragmentData(DeviceInfo bean) {
        mDeviceInfo = bean;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    @Override
    protected void inits() {
        ViewGroup.LayoutParams layoutParams = mTickView.getLayoutParams();
        // Uses the width and height declared in the layout params, not measured sizes.
        mTickView.setScale(layoutParams.width, layoutParams.height);
        mHourNp.setOnScrollListener(this);
        mMinNp.setOnScrollListener(this);
        lightTimerTurnOnCb.setOnCheckedChangeListener(this);
        initNumberPicker();
        // Queries slot 0 with no loading indicator, so a timer already running on the device opens
        // straight into the countdown.
        QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
    }

    /**
     * 初始化 numberPicker
     */
    private void initNumberPicker() {
        // Labels "00" to "23" match min 0 and max 23, so the picker's value is also the hour.
        String[] hourStrings = new String[24];
        for (int i = 0; i < hourStrings.length; i++) {
            hourStrings[i] = StaticUtils.stringFormat("%02d", i);
        }
        mHourNp.setDisplayedValues(hourStrings);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(23);
        mHourNp.setValue(0);

        String[] minStrings = new String[60];
        for (int i = 0; i < minStrings.length; i++) {
            minStrings[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(minStrings);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(59);
        // The minute picker starts at 1, so the first selection is never 00:00.
        mMinNp.setValue(1);
    }

    /**
     * index is the timer slot. A null activity returns without a request, and of the timers
     * returned only the first one is used.
     */
    public void QueryTimerData(final Activity context, String sn, final int index, boolean isShowLoading) {
        if (context == null) return;
        RequestClient.QueryTimer(context, sn, index, new RequestCallback<JSONObject>(isShowLoading, true) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(context, jsonObject)) {
                    List<TimerInfo> timers = JSONParseUtils.parsePlugTimerData(jsonObject);
                    if (timers.size() > 0) {
                        // The response can arrive after the activity has gone, and then the views
                        // are left alone.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        mTimerInfo = timers.get(0);
                        initTick(mTimerInfo);
                    }
                }
            }
        });
    }

    private void initTick(TimerInfo info) {
        // A non-zero remaining time means the device is already counting down, so the display
        // resumes from the server's hour, minute and second fields.
        if (info.getSurplusTime() != 0) {        //在计时中
            hour = info.getHour();
            min = info.getMinutes();
            sec = info.getSeconds();
            countSec = info.getDelayTime();
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));

            boolean isCheckOn = info.getSwitchX() == 1;
            timerStartVisibility(isCheckOn);
            // Counts down from the remaining time in milliseconds, one tick a second; for example,
            // 90 s left gives 90000 ms.
            myCountDownTimer = new MyCountDownTimer(info.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            // No timer is running, so the checkbox is preset to the opposite of the light's
            // current switch: a light that is off (0) gets a checked box, meaning "turn on".
            lightTimerTurnOnCb.setChecked(mDeviceInfo.getLightStateInfo().getSwitchX() == 0 ? true : false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the ticking stops. When shown again the layout goes back to the pickers and
        // the device is queried, so the countdown resyncs with real time.
        if (hidden) {
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            timerStopVisibility();
            QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
        }
    }

    /**
     * 点击按钮清空numberPicker 的值
     */
    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int i) {
        // Every scroll state (idle, touch scroll, fling) is handled the same way: a 00:00 choice
        // is pushed to 00:01.
        switch (i) {
            case 0:
            case 1:
            case 2:
                if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                    mMinNp.setValue(1);
                }
                break;
        }
    }

    /**
     * 开始定时 时间值
     */
    private void eventStart() {

        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");

        // Picker path: a zero choice becomes one minute. The 30 s path ignores the pickers.
        if (!isOnclick30s) {
            if (mHourNp.getValue() == 0 && mMinNp.getValue() == 0) {
                mMinNp.setValue(1);
                min = 1;
            } else {
                min = mMinNp.getValue();
            }
            hour = mHourNp.getValue();
            sec = 0;
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));

        } else {
            hour = 0;
            min = 0;
            sec = 30;
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
        }
        // For example, 1 h 5 min gives 3600 + 300 = 3900 s, and the 30 s button gives 30.
        countSec = hour * 3600 + min * 60 + sec;
        // Switch state 1, sent when the box is checked, asks for the light on when the countdown
        // ends; 0 asks for it off.
        setTimer(getActivity(), mDeviceInfo.getSn(), 0, lightTimerTurnOnCb.isChecked() ? 1 : 0, countSec);
        // Cleared so that the next Start reads the pickers.
        isOnclick30s = false;
    }

    /**
     * 发送设置定时
     */
    public void setTimer(final Activity context, String sn, int index, int switchState, final int delayTime) {
        // Current epoch seconds shifted by the default zone's raw offset, with daylight saving not
        // included; in a UTC+8 zone that adds 28800 s.
        int setTime = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000);
        RequestClient.setTimer(context, sn, index, switchState, setTime, delayTime, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(context, jsonObject)) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A positive delay starts a countdown. Zero is the stop request sent by the
                    // Stop button.
                    if (delayTime > 0) {
                        if (mTimerInfo == null) {
                            mTimerInfo = new TimerInfo();
                        }
                        mTimerInfo.setDelayTime(delayTime);
                        // Total and remaining are equal here, so timerStartVisibility computes
                        // pastSec 0 and draws a full ring.
                        mTimerInfo.setSurplusTime(delayTime);
                        timerStartVisibility(lightTimerTurnOnCb.isChecked());
                        myCountDownTimer = new MyCountDownTimer(delayTime * 1000, 1000);
                        myCountDownTimer.start();
                    } else {
                        timerStopVisibility();
                        myCountDownTimer.cancel();
                    }
                }
            }

        });
    }

    /**
     * Each preset clears both pickers, sets the minutes and calls eventStart, which then reads the
     * pickers.
     */
    @OnClick({R.id.light_timer_30s, R.id.light_timer_1m, R.id.light_timer_5m, R.id.light_timer_30m, R.id.light_timer_status_start, R.id.light_timer_status_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_timer_30s:
                emptyNumberPicker();
                // The pickers stay at zero; the flag makes eventStart use 30 s instead.
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.light_timer_1m:
                emptyNumberPicker();

                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.light_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.light_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.light_timer_status_start:  // 启动定时
                eventStart();
                break;
            case R.id.light_timer_status_stop:
                // Delay 0 with switch 0 stops the timer, and the response handler returns to the
                // picker layout.
                setTimer(getActivity(), mDeviceInfo.getSn(), 0, 0, 0);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The label shows the action chosen for the end of the countdown.
        lightTimerTurnOnCb.setText(getResources().getString(isChecked ? R.string.on_lower : R.string.off_lower));
    }

    /**
     * Sends each tick to cal and the finish to timerStopVisibility, and does neither once the
     * fragment has no activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null) {
                // Milliseconds become whole seconds by truncation; 89500 gives 89.
                cal(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                timerStopVisibility();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * 刷新倒计时
     */
    public void cal(long secondsUntilFinished) {
        // For example, 3725 s gives sec 5 and totalMin 62, so min 2 and hour 1.
        long sec = secondsUntilFinished % 60;
        long totalMin = secondsUntilFinished / 60;
        long min = totalMin % 60;
        long hour = totalMin / 60;

        mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
        mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
        mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));

        // The ring is driven by counting ticks, not by millisUntilFinished.
        pastSec++;
        int remainTime = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(remainTime, mTimerInfo.getDelayTime());
    }

    /**
     * 此方法为结束定时时调用
     */
    public void timerStopVisibility() {
        // Clears both counters, hides the countdown and shows the picker, preset and Start
        // controls.
        pastSec = 0;
        countSec = 0;
        lightTimerTickViewRl.setVisibility(View.GONE);
        lightTimerNumberPickerRl.setVisibility(View.VISIBLE);
        timerLightPicLl.setVisibility(View.VISIBLE);
        lightTimerStatusStart.setVisibility(View.VISIBLE);
        lightTimerStatusStop.setVisibility(View.GONE);
        lightTimerTurnOnCb.setVisibility(View.VISIBLE);
        lightTimerKeyLy.setVisibility(View.VISIBLE);
        lightTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * 此方法为开始定时时调用
     */
    public void timerStartVisibility(boolean isCheckOn) {
        // For example, delay 600 and surplus 450 give pastSec 150, so the ring shows 450 of 600
        // left.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int remainTime = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(remainTime, mTimerInfo.getDelayTime());

        lightTimerNumberPickerRl.setVisibility(View.GONE);
        timerLightPicLl.setVisibility(View.GONE);
        lightTimerTickViewRl.setVisibility(View.VISIBLE);
        lightTimerStatusStart.setVisibility(View.GONE);
        lightTimerStatusStop.setVisibility(View.VISIBLE);
        lightTimerTurnOnCb.setVisibility(View.GONE);
        lightTimerKeyLy.setVisibility(View.GONE);
        lightTimerStatusTv.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        // The status line names what happens to the light when the countdown ends.
        lightTimerStatusTv.setText(isCheckOn ? resources.getString(R.string.turn_on) : resources.getString(R.string.turn_off));
    }

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the container attaches the view itself.
        return inflater.inflate(R.layout.fragment_light_timer, container, false);
    }

    @Override
    public void setTitleBar() {

    }
}
