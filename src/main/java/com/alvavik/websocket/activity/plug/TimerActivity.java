/*
 * Runs a countdown timer for one socket of a device. The user picks a duration, and setTimer sends
 * the port, the on/off action, the local start time and the delay through RequestClient. Only a
 * successful reply updates the shared TimerInfo and starts a MyCountDownTimer. Each tick goes
 * through cal, which refreshes the hour, minute and second labels and the TickView ring, while
 * onFinish or a stop request switches back to the picker panel through setPanel. setTitleBar must
 * run before inits, because it is the only place that reads the intent extras inits relies on.
 */
package com.alvavik.websocket.activity.plug;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.CountDownTimer;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.TickView;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Countdown timer of one socket of a strip, opened from the timer list: the single-port panel of
 * TimerFragment's layout (quick 30 s / 1 / 5 / 30 min, hour and minute pickers, on/off, start and
 * stop, countdown ring).
 */
public class TimerActivity extends BaseActivity implements View.OnClickListener {

    private NumberPicker mHourNp;
    private NumberPicker mMinNp;
    private CheckBox mTurnOnCb;
    private TextView mStatusTv;
    private TextView mHourTv;
    private TextView mMinTv;
    private TextView mSecTv;
    private TickView mTickView;
    /**
     * Device from the esi_Device_Info extra; its name titles the screen and its devId addresses
     * every timer request.
     */
    private TuyaDeviceBean mInfo;
    /**
     * Timer state shared by the whole screen: read on entry to resume a running countdown,
     * rewritten after each successful request, and read by cal and timerStartVisibility for the
     * ring's total.
     */
    private TimerInfo mTimerInfo;
    /**
     * Socket number: list row + 1 (ports are 1-based outside the list)
     */
    private int mPort;
    /**
     * Set by the 30 s key, then used and reset by the next eventStart.
     */
    private boolean isOnclick30s;
    /**
     * Seconds already elapsed of the current delay, used to work out how much of the ring remains.
     */
    private int pastSec;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void getLayout() {
        setContentView(R.layout.fragment_timer);
    }

    @Override
    protected void setTitleBar() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry esi_Device_Info, plugTimer and position; a missing extra leaves a
        // null here, and the later getName or getSurplusTime call on it throws.
        mInfo = (TuyaDeviceBean) bundle.getSerializable("esi_Device_Info");
        mTimerInfo = (TimerInfo) bundle.getSerializable("plugTimer");
        // Example: the third row arrives as position 2 and addresses port 3.
        mPort = bundle.getInt("position") + 1;
        MyTitleBar titleBar = findViewById(R.id.timer_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(mInfo.getName());
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
    }

    @Override
    protected void inits() {
        findViewById(R.id.six_port_one_port_ly).setVisibility(View.VISIBLE);
        mHourNp = findViewById(R.id.six_port_one_port_timer_hour_np);
        mMinNp = findViewById(R.id.six_port_one_port_timer_min_np);
        mTurnOnCb = findViewById(R.id.six_port_one_port_timer_turn_on_cb);
        mStatusTv = findViewById(R.id.six_port_one_port_timer_status_tv);
        mHourTv = findViewById(R.id.six_port_one_port_timer_hour);
        mMinTv = findViewById(R.id.six_port_one_port_timer_min);
        mSecTv = findViewById(R.id.six_port_one_port_timer_sec);
        mTickView = findViewById(R.id.six_timer_tickview);
        ViewGroup.LayoutParams layoutParams = mTickView.getLayoutParams();
        mTickView.setScale(layoutParams.width, layoutParams.height);
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            // Labels are two-digit, e.g. 7 shows as 07, while the picker values stay plain ints
            // from 0 to 23.
            hours[i] = StaticUtils.stringFormat("%02d", i);
        }
        mHourNp.setDisplayedValues(hours);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(23);
        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(minutes);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(59);
        mMinNp.setValue(1);
        // 0 h 0 min cannot be left in the pickers
        NumberPicker.OnScrollListener scrollListener = (picker, state) -> {
            // Checked on every scroll-state change of either picker, so moving the hours back to
            // 00 while the minutes are 00 snaps the minutes to 01.
            if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                mMinNp.setValue(1);
            }
        };
        mHourNp.setOnScrollListener(scrollListener);
        mMinNp.setOnScrollListener(scrollListener);
        CompoundButton.OnCheckedChangeListener onOff = (buttonView, isChecked) ->
                buttonView.setText(isChecked ? R.string.on_lower : R.string.off_lower);
        mTurnOnCb.setOnCheckedChangeListener(onOff);
        // Called by hand once because the listener only reacts to later changes; this gives the
        // box its on or off label from the start.
        onOff.onCheckedChanged(mTurnOnCb, mTurnOnCb.isChecked());
        int[] clickIds = {R.id.six_port_one_port_timer_30s, R.id.six_port_one_port_timer_1m,
                R.id.six_port_one_port_timer_5m, R.id.six_port_one_port_timer_30m,
                R.id.six_port_one_port_timer_status_start, R.id.six_port_one_port_timer_status_stop};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // A timer already running on this socket goes on counting down
        if (mTimerInfo.getSurplusTime() != 0) {
            mHourTv.setText(StaticUtils.stringFormat("%02d", mTimerInfo.getHour()));
            mMinTv.setText(StaticUtils.stringFormat("%02d", mTimerInfo.getMinutes()));
            mSecTv.setText(StaticUtils.stringFormat("%02d", mTimerInfo.getSeconds()));
            // switchX 1 picks the turn_on status text; any other value picks turn_off.
            timerStartVisibility(mTimerInfo.getSwitchX() == 1);
            // Surplus seconds become milliseconds: 90 s left gives a 90 000 ms countdown with a
            // tick every 1000 ms.
            myCountDownTimer = new MyCountDownTimer(mTimerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            timerStopVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.six_port_one_port_timer_30s:
                // Each quick key clears both pickers first, so an hour left from earlier is not
                // added to the preset minutes.
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.six_port_one_port_timer_1m:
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
                // A zero delay with action 0 stops the timer; the panel switches back only once
                // the reply succeeds.
                setTimer(0, 0);
                break;
        }
    }

    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    /**
     * 开始：30 s, or the pickers' hours and minutes (at least one minute)
     */
    private void eventStart() {
        int hour = 0;
        int min = 0;
        int sec = 30;
        if (!isOnclick30s) {
            if (mHourNp.getValue() == 0 && mMinNp.getValue() == 0) {
                // Same guard as the scroll listener, for a tap on start before any scroll: 0 h 0
                // min becomes 1 min.
                mMinNp.setValue(1);
            }
            hour = mHourNp.getValue();
            min = mMinNp.getValue();
            sec = 0;
        }
        // Cleared here so that only the start right after the 30 s key uses 30 seconds.
        isOnclick30s = false;
        mHourTv.setText(StaticUtils.stringFormat("%02d", hour));
        mMinTv.setText(StaticUtils.stringFormat("%02d", min));
        mSecTv.setText(StaticUtils.stringFormat("%02d", sec));
        // The delay is in seconds, e.g. 2 h 15 min gives 2*3600 + 15*60 = 8100, and the 30 s key
        // gives 30. The checkbox picks action 1 or 0.
        setTimer(mTurnOnCb.isChecked() ? 1 : 0, hour * 3600 + min * 60 + sec);
    }

    /**
     * Sets (delay > 0) or stops (delay 0) the socket's timer. The start time is local wall-clock
     * seconds including daylight saving, as in TimerFragment.
     */
    private void setTimer(final int isOn, final int delay) {
        // Example: UTC+8 adds a raw offset of 28 800 000 ms before the division by 1000.
        // getDaylightZeon is multiplied by 3600, so it is treated as hours. The cast to int
        // truncates the result.
        int time = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000
                + StaticUtils.getDaylightZeon() * 60 * 60);
        RequestClient.setTimer(mContext, mInfo.getDevId(), mPort, isOn, time, delay, new RequestCallback<JSONObject>(true, true) {
            @Override
            public void onResponse(JSONObject response) {
                // On a failed reply nothing changes: the old countdown keeps running and the panel
                // stays as it was.
                if (!JSONParseUtils.isSuccessRequest(mContext, response)) return;
                if (myCountDownTimer != null) {
                    // The previous countdown is cancelled before a new one is created, so it is
                    // not left driving the labels alongside the new one.
                    myCountDownTimer.cancel();
                }
                mTimerInfo.setSwitchX(isOn);
                mTimerInfo.setDelayTime(delay);
                // Delay and surplus are set equal, so timerStartVisibility computes pastSec = 0
                // and hands the ring the full delay of the full delay.
                mTimerInfo.setSurplusTime(delay);
                if (delay > 0) {
                    timerStartVisibility(isOn == 1);
                    myCountDownTimer = new MyCountDownTimer(delay * 1000, 1000);
                    myCountDownTimer.start();
                } else {
                    timerStopVisibility();
                }
            }
        });
    }

    /**
     * 剩余时间显示
     */
    private void cal(long seconds) {
        // Example: 3725 seconds shows 01 : 02 : 05; hours are not capped at 23.
        mHourTv.setText(StaticUtils.stringFormat("%02d", seconds / 3600));
        mMinTv.setText(StaticUtils.stringFormat("%02d", seconds / 60 % 60));
        mSecTv.setText(StaticUtils.stringFormat("%02d", seconds % 60));
        // Counts one elapsed second per tick, starting from the pastSec set in
        // timerStartVisibility, so the ring's remaining value is the delay minus the ticks so far.
        pastSec++;
        mTickView.setdata(mTimerInfo.getDelayTime() - pastSec, mTimerInfo.getDelayTime());
    }

    private void timerStopVisibility() {
        pastSec = 0;
        setPanel(false);
    }

    private void timerStartVisibility(boolean isOn) {
        // For a resumed timer with delay 300 and surplus 120, pastSec starts at 180 and the ring
        // gets 120 of 300.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        mTickView.setdata(mTimerInfo.getSurplusTime(), mTimerInfo.getDelayTime());
        mStatusTv.setText(isOn ? R.string.turn_on : R.string.turn_off);
        setPanel(true);
    }

    /**
     * Running: countdown ring, status and stop; stopped: pickers, quick keys, on/off and start.
     */
    private void setPanel(boolean running) {
        int pick = running ? View.GONE : View.VISIBLE;
        int tick = running ? View.VISIBLE : View.GONE;
        findViewById(R.id.six_port_one_port_timer_numberPicker_rl).setVisibility(pick);
        findViewById(R.id.timer_plug_six_pic_ll).setVisibility(pick);
        findViewById(R.id.six_port_one_port_timer_key_ly).setVisibility(pick);
        mTurnOnCb.setVisibility(pick);
        // Start and stop use INVISIBLE rather than GONE, so they keep their space in the layout
        // while hidden.
        findViewById(R.id.six_port_one_port_timer_status_start).setVisibility(running ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.six_port_one_port_timer_tickView_rl).setVisibility(tick);
        mStatusTv.setVisibility(tick);
        findViewById(R.id.six_port_one_port_timer_status_stop).setVisibility(running ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a countdown was resumed in inits or started by setTimer.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * Adapts the countdown to this screen: each tick feeds cal, and the finish returns to the
     * picker panel.
     */
    private class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division, e.g. 59 999 ms shows as 59.
            cal(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            timerStopVisibility();
        }
    }
}
