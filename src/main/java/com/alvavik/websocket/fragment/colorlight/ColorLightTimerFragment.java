/*
 * Shows and drives a countdown timer for one light: on start it asks the server for the light's
 * current timer through RequestClient.QueryTimer and, if time remains, switches to a running view
 * whose digits and TickView are refreshed each second by MyCountDownTimer. When no time remains it
 * shows hour and minute pickers, quick 30 s, 1 m, 5 m and 30 m keys and an on/off checkbox;
 * starting sends the total seconds, the switch state and a local timestamp through setTimer, and
 * stop sends a delay of zero. The hour, min, sec, pastSec, countSec and mTimerInfo fields are
 * shared by the server callbacks, the click handlers and the tick callback, so mTimerInfo must be
 * set before the running view is shown or a tick arrives.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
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

import com.alvavik.websocket.R;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.CountDownTimer;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.TickView;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorLightTimerFragment extends BaseFragment implements
        View.OnClickListener, NumberPicker.OnScrollListener, CompoundButton
        .OnCheckedChangeListener {
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.colorlight_timer_fragment, container, false);
    }

    private boolean mcheck = false;
    /**
     * Switch state sent with the next start, as 1 when true and 0 when false; onCheckedChanged
     * flips it.
     */
    private boolean mcheckswitch = false;
    /**
     * Set by the 30 s key so eventStart uses a fixed 30 seconds instead of the pickers; eventStart
     * clears it again at its end.
     */
    private boolean isOnclick30s;
    private boolean isStartButton;
    /**
     * The running countdown; a new one is created each time a timer starts, and it is cancelled
     * when the fragment is hidden or destroyed.
     */
    private MyCountDownTimer myCountDownTimer;
    private int hour;
    private int min;
    private int sec;
    /**
     * Seconds already elapsed of mTimerInfo's delay; timerStartVisibility seeds it from the server
     * values and cal adds one per tick, so delay minus pastSec is what the TickView shows as
     * remaining.
     */
    private int pastSec;
    private TimerInfo mTimerInfo;
    /**
     * 灯信息
     */
    private WifiLightInfo mWifiLightInfo;
    private int delay;
    /**
     * Total seconds of the timer being shown; eventStart computes it from hour, min and sec, and
     * timerStopVisibility sets it to zero.
     */
    private int countSec;
    @BindView(R.id.light_timer_status_tv)
    TextView mLightTimerStatusTv;
    @BindView(R.id.light_timer_turn_on_cb)
    CheckBox mLightTimerTurnOnCb;
    @BindView(R.id.timer_light_pic_ll)
    LinearLayout mTimerLightPicLl;
    @BindView(R.id.light_timer_hour_np)
    NumberPicker mLightTimerHourNp;
    @BindView(R.id.light_timer_min_np)
    NumberPicker mLightTimerMinNp;
    @BindView(R.id.light_timer_numberPicker_rl)
    RelativeLayout mLightTimerNumberPickerRl;
    @BindView(R.id.light_timer_tickview)
    TickView mLightTimerTickview;
    @BindView(R.id.light_timer_hour)
    TextView mLightTimerHour;
    @BindView(R.id.light_timer_min)
    TextView mLightTimerMin;
    @BindView(R.id.light_timer_sec)
    TextView mLightTimerSec;
    @BindView(R.id.light_timer_time_ly)
    LinearLayout mLightTimerTimeLy;
    @BindView(R.id.light_timer_tickView_rl)
    RelativeLayout mLightTimerTickViewRl;
    /**
     * 快捷按钮
     */
    @BindView(R.id.light_timer_30s)
    TextView mLightTimer30s;
    @BindView(R.id.light_timer_30stv)
    TextView mLightTimer30stv;
    @BindView(R.id.light_timer_1m)
    TextView mLightTimer1m;
    @BindView(R.id.light_timer_1m_tv)
    TextView mLightTimer1mTv;
    @BindView(R.id.light_timer_5m)
    TextView mLightTimer5m;
    @BindView(R.id.light_timer_5m_tv)
    TextView mLightTimer5mTv;
    @BindView(R.id.light_timer_30m)
    TextView mLightTimer30m;
    @BindView(R.id.light_timer_30m_tv)
    TextView mLightTimer30mTv;
    @BindView(R.id.light_timer_key_ly)
    LinearLayout mLightTimerKeyLy;
    /**
     * 开始&&停止
     */
    @BindView(R.id.light_timer_status_start)
    TextView mLightTimerStatusStart;
    @BindView(R.id.light_timer_status_stop)
    TextView mLightTimerStatusStop;
    @BindView(R.id.light_timer_ly)
    LinearLayout mLightTimerLy;

    @Override
    protected void inits() {
        // Read first because getTime and every setTimer call take the serial number from this
        // info.
        mWifiLightInfo = (WifiLightInfo) getArguments().getSerializable("wifiLightInfo");
        ViewGroup.LayoutParams layoutParams = mLightTimerTickview.getLayoutParams();
        // Hands the TickView the width and height given in its layout params.
        mLightTimerTickview.setScale(layoutParams.width, layoutParams.height);
        initNumberPicker();
        // Queries the server before the listeners are attached; the reply arrives later through
        // the callback.
        getTime();
        initEvents();
    }

    /**
     * Fragment view活动状态改变
     *
     * @param hidden hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only stops the local countdown; showing again re-queries the server, so the
        // remaining time comes from the server and not from the stopped timer.
        if (hidden) {
            //不显示
            if (myCountDownTimer != null) myCountDownTimer.cancel();
        } else {
            getTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null) myCountDownTimer.cancel();
    }

    @Override
    protected void setTitleBar() {
    }

    /**
     * 查询定时器
     */
    private void getTime() {
        // Device type 0 is passed here, as in every setTimer call in this class.
        RequestClient.QueryTimer(mContext, mWifiLightInfo.getSn(), 0, new RequestCallback
                <JSONObject>(true, true) {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
                // Returns quietly on a failed request, leaving the current view as it is.
                if (!JSONParseUtils.isSuccessRequest(mContext, object)) return;
                List<TimerInfo> list = JSONParseUtils.parsePlugTimerData(object);
                // Only the first timer in the list is used; an empty list changes nothing.
                if (list.size() > 0) {
                    // The reply can come after the activity is gone, so views are touched only
                    // while it exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mTimerInfo = list.get(0);
                        initTick(mTimerInfo);
                    }

                }
            }
        });
    }

    /**
     * Chooses the view from the server's remaining time: any nonzero surplus shows the running
     * view and counts down that many seconds, while zero shows the pickers with the checkbox set
     * to mcheckswitch.
     */
    private void initTick(TimerInfo timerInfo) {
        if (timerInfo.getSurplusTime() != 0) {
            hour = timerInfo.getHour();
            min = timerInfo.getMinutes();
            sec = timerInfo.getSeconds();
            countSec = timerInfo.getDelayTime();
            mLightTimerHour.setText(StaticUtils.stringFormat("%02d", hour));
            mLightTimerMin.setText(StaticUtils.stringFormat("%02d", min));
            mLightTimerSec.setText(StaticUtils.stringFormat("%02d", sec));
            timerStartVisibility(timerInfo.getSwitchX() == 1);
            // E.g. a surplus of 90 starts a countdown of 90,000 ms with a tick every 1,000 ms.
            myCountDownTimer = new MyCountDownTimer(timerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            timerStopVisibility();
            mLightTimerTurnOnCb.setChecked(mcheckswitch);
        }
    }

    /**
     * 切换第一种视图
     */
    public void timerStartVisibility(boolean switchState) {
        // pastSec is delay minus surplus, so Surplussec equals the surplus again; e.g. delay 600
        // and surplus 450 give pastSec 150 and a TickView value of 450 out of 600. It reads
        // mTimerInfo, so that must be set before this call.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int Surplussec = mTimerInfo.getDelayTime() - pastSec;
        mLightTimerTickview.setdata(Surplussec, mTimerInfo.getDelayTime());
        // Hides the pickers, quick keys, checkbox and start button, and shows the tick view, the
        // stop button and a label reading turn_on or turn_off from switchState.
        mLightTimerNumberPickerRl.setVisibility(View.GONE);
        mTimerLightPicLl.setVisibility(View.GONE);
        mLightTimerTickViewRl.setVisibility(View.VISIBLE);
        mLightTimerStatusStart.setVisibility(View.GONE);
        mLightTimerStatusStop.setVisibility(View.VISIBLE);
        mLightTimerTurnOnCb.setVisibility(View.GONE);
        mLightTimerKeyLy.setVisibility(View.GONE);
        mLightTimerStatusTv.setVisibility(View.VISIBLE);
        mLightTimerStatusTv.setText((switchState) ? getResources().getString(R.string.turn_on) :
                getResources().getString(R.string.turn_off));
    }

    /**
     * 切换第二种视图
     */
    public void timerStopVisibility() {
        // Resets the counters so the next running view starts from zero elapsed seconds; the
        // visibilities set here are the exact inverse of timerStartVisibility.
        pastSec = 0;
        countSec = 0;
        mLightTimerTickViewRl.setVisibility(View.GONE);
        mLightTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimerLightPicLl.setVisibility(View.VISIBLE);
        mLightTimerStatusStart.setVisibility(View.VISIBLE);
        mLightTimerStatusStop.setVisibility(View.GONE);
        mLightTimerTurnOnCb.setVisibility(View.VISIBLE);
        mLightTimerKeyLy.setVisibility(View.VISIBLE);
        mLightTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * 初始化点击事件
     */
    private void initEvents() {
        // The quick keys and the start and stop buttons all go to onClick, and both pickers go to
        // onScrollStateChange.
        mLightTimer30s.setOnClickListener(this);
        mLightTimer1m.setOnClickListener(this);
        mLightTimer5m.setOnClickListener(this);
        mLightTimer30m.setOnClickListener(this);
        mLightTimerHourNp.setOnScrollListener(this);
        mLightTimerMinNp.setOnScrollListener(this);
        mLightTimerStatusStart.setOnClickListener(this);
        mLightTimerStatusStop.setOnClickListener(this);
        mLightTimerTurnOnCb.setOnCheckedChangeListener(this);
    }

    /**
     * 清空数字键盘的值
     */
    private void emptyNumberPicker() {
        mLightTimerHourNp.setValue(0);
        mLightTimerMinNp.setValue(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each quick key first clears both pickers so that eventStart reads only the preset
            // minute value; the 30 s key leaves them at zero and sets isOnclick30s instead.
            case R.id.light_timer_30s:
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.light_timer_1m:
                emptyNumberPicker();
                mLightTimerMinNp.setValue(1);
                eventStart();
                break;
            case R.id.light_timer_5m:
                emptyNumberPicker();
                mLightTimerMinNp.setValue(5);
                eventStart();
                break;
            case R.id.light_timer_30m:
                emptyNumberPicker();
                mLightTimerMinNp.setValue(30);
                eventStart();
                break;
            case R.id.light_timer_status_start:
                eventStart();
                break;
            // Stop sends switch state 0 and delay 0, which setTimer's callback treats as clearing
            // the timer.
            case R.id.light_timer_status_stop:
                setTimer(mContext, mWifiLightInfo.getSn(), 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 开始计时按钮的点击事件
     */
    private void eventStart() {
        // All three labels are reset first so the parts not set below show 00, such as the seconds
        // label for a picker start.
        mLightTimerHour.setText("00");
        mLightTimerMin.setText("00");
        mLightTimerSec.setText("00");
        if (!isOnclick30s) { // 判断是30s 还是start按钮
            hour = mLightTimerHourNp.getValue();
            // A choice of 0 h 0 min is raised to 1 minute, on the picker and in min, so a start
            // never sends the zero delay that setTimer treats as stop.
            if ((mLightTimerHourNp.getValue() == 0) && (mLightTimerMinNp.getValue() == 0)) {
                mLightTimerMinNp.setValue(1);
                min = 1;
            } else {
                min = mLightTimerMinNp.getValue();
            }
            sec = 0;
            mLightTimerHour.setText(StaticUtils.stringFormat("%02d", hour));
            mLightTimerMin.setText(StaticUtils.stringFormat("%02d", min));
        } else {
            hour = 0;
            min = 0;
            sec = 30;
            mLightTimerSec.setText(StaticUtils.stringFormat("%02d", sec));
        }
        // E.g. 1 h 5 min from the pickers gives 3600 + 300 + 0 = 3900 seconds; the 30 s key gives
        // 30.
        countSec = hour * 60 * 60 + min * 60 + sec;
        int switchState = (mcheckswitch) ? 1 : 0;
        setTimer(getActivity(), mWifiLightInfo.getSn(), 0, switchState, countSec);
        // Cleared after each start so the next press of the start button reads the pickers again.
        isOnclick30s = false;
    }

    public void setTimer(final Activity context, String uid, int deviceType, int
            switchState, final int delay) {
        // Seconds since the epoch shifted by the default zone's raw offset, which leaves out
        // daylight saving; e.g. a zone at UTC+8 adds 28,800 seconds.
        long timestamp = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) /
                1000;
        RequestClient.setTimer(context, uid, deviceType, switchState, (int) timestamp, delay, new
                RequestCallback<JSONObject>(true, true) {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (!JSONParseUtils.isSuccessRequest(context, object)) return;
                        // A positive delay means a timer was set: mTimerInfo takes the delay as
                        // both total and remaining time, the running view appears with the local
                        // checkbox state, and a new countdown of delay seconds begins; a zero
                        // delay shows the pickers and cancels the countdown.
                        if (delay > 0) {
                            // This writes into mTimerInfo, which getTime() sets only when the
                            // server has a timer, so it is created here while still null.
                            if (mTimerInfo == null) mTimerInfo = new TimerInfo();
                            mTimerInfo.setDelayTime(delay);
                            mTimerInfo.setSurplusTime(delay);
                            timerStartVisibility(mcheckswitch);
                            myCountDownTimer = new MyCountDownTimer(delay * 1000, 1000);
                            myCountDownTimer.start();
                        } else {
                            timerStopVisibility();
                            myCountDownTimer.cancel();
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // All three scroll states are handled alike, so the check runs at the start, during and at
        // the end of any scroll.
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Log.e("ccc", "mLightTimerMinNp.getValue(): " + mLightTimerMinNp.getValue());
                Log.e("ccc", "mLightTimerHourNp.getValue(): " + mLightTimerHourNp.getValue());
                // Keeps the pickers from resting at 00:00 by moving the minutes to 1 whenever both
                // read zero.
                if ((mLightTimerMinNp.getValue() == 0) && (mLightTimerHourNp.getValue() == 0)) {
                    mLightTimerMinNp.setValue(1);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // getResources needs the fragment to be attached, so callbacks that arrive while it is
        // detached are dropped.
        if (!isAdded()) return;
        // The field is flipped on every call whatever isChecked says, and the checkbox text
        // follows it between the on and off strings.
        if (!mcheckswitch) {
            mcheckswitch = true;
            mLightTimerTurnOnCb.setText(getResources().getString(R.string.on));
        } else {
            mcheckswitch = false;
            mLightTimerTurnOnCb.setText(getResources().getString(R.string.off));
        }
    }

    /**
     * 初始化数字键盘
     */
    private void initNumberPicker() {
        // Displayed values need one entry per picker value, so 24 labels cover hours 0 to 23 and
        // 60 labels cover minutes 0 to 59, each as two digits such as "07".
        String str = "";
        int count = 24;
        String[] arrayc24 = new String[count];
        for (int i = 0; i < count; i++) {
            str = String.format("%02d", i);
            arrayc24[i] = str;
        }
        mLightTimerHourNp.setDisplayedValues(arrayc24);
        mLightTimerHourNp.setMinValue(0);
        mLightTimerHourNp.setMaxValue(23);
        mLightTimerHourNp.setValue(0);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change only by scrolling.
        mLightTimerHourNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String str1 = "";
        int count1 = 60;
        String[] arrayc60 = new String[count1];
        for (int i = 0; i < count1; i++) {
            str1 = String.format("%02d", i);
            arrayc60[i] = str1;
        }
        mLightTimerMinNp.setDisplayedValues(arrayc60);
        mLightTimerMinNp.setMinValue(0);
        mLightTimerMinNp.setMaxValue(59);
        // Minutes start at 1, so the pickers open on 00:01 and not on the 00:00 that the scroll
        // and start checks move away from.
        mLightTimerMinNp.setValue(1);
        mLightTimerMinNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 计算 算法
     */
    public void cal(long futureMillisecond) {
        // Splits a seconds count into hours, minutes and seconds by dividing by 60 twice; e.g.
        // 3725 leaves 5 s, then 62 leaves 2 min, then 1 h, shown as 01:02:05. Hours are not capped
        // at 24.
        long tmp = futureMillisecond;
        long s = tmp % 60;
        tmp = tmp / 60;
        long mi = tmp % 60;
        tmp = tmp / 60;
        long h = tmp;
        mLightTimerHour.setText(StaticUtils.stringFormat("%02d", h));
        mLightTimerMin.setText(StaticUtils.stringFormat("%02d", mi));
        mLightTimerSec.setText(StaticUtils.stringFormat("%02d", s));
        // Advances the elapsed count by one per call, so the TickView's remaining value matches
        // the text only if this runs once per second.
        pastSec = pastSec + 1;
        int Surplussec = mTimerInfo.getDelayTime() - pastSec;
        mLightTimerTickview.setdata(Surplussec, mTimerInfo.getDelayTime());
    }

    /**
     * Ties the CountDownTimer to this fragment's views; both callbacks return early once the
     * fragment has no activity, so nothing is drawn after it has left its activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p/>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 毫秒
         *                          <p/>
         *                          例如: countDownInterval=1000 表示每1000毫秒会回调一次 onTick()方法
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() == null) return;
            // Passes whole seconds with the milliseconds cut off, e.g. 89,600 ms becomes 89.
            cal(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (getActivity() == null) return;
            // When the count runs out the pickers come back locally, without asking the server.
            timerStopVisibility();
        }
    }
}
