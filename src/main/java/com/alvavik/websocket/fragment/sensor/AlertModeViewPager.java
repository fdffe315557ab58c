/*
 * Shows an alert-mode switch with hint texts and a countdown ring, and reports switch taps and a
 * settings click to the hosting activity through OnAlertModeListener. Broadcasts with the actions
 * alertModeOpen, alertModeClose and alertModeStatus drive the display. Open starts a 60-second
 * countdown, close shows the closed text, and status syncs the switch only while isUpdate is true.
 * Open and close broadcasts clear isUpdate, and a delayed handler message sets it again, so status
 * broadcasts do not override the display right after a change. The receiver is registered in
 * onViewCreated and unregistered in onDestroyView, before the views are unbound.
 */
package com.alvavik.websocket.fragment.sensor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvavik.websocket.R;
import com.alvavik.websocket.listener.sensor.OnAlertModeListener;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.sensor.AlertModeSwitchView;

/**
 * The host activity must implement OnAlertModeListener, because onViewCreated casts the attach
 * context to it.
 */
public class AlertModeViewPager extends Fragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.alert_mode_switch)
    CheckBox switchCb;
    @BindView(R.id.alert_mode_hint1)
    TextView hint1Tv;
    @BindView(R.id.alert_mode_hint)
    TextView hintTv;
    @BindView(R.id.progress)
    AlertModeSwitchView mProgressView;

    private Context mContext;
    Unbinder unbinder;
    private OnAlertModeListener mAlertModeListener;
    private IntentFilter filter;

    private boolean isUpdate = true;//是否允许状态广播更新开关

    /**
     * Counts down 60 seconds in 1-second ticks; each tick and the finish touch bound views, which
     * is why the timer is cancelled in onDestroyView before unbinding.
     */
    private final CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
            isUpdate = false;
            mProgressView.setVisibility(View.VISIBLE);
            hint1Tv.setVisibility(View.VISIBLE);
            hintTv.setText(String.format(getString(R.string.alert_opening), millisUntilFinished / 1000));
            // The angle shrinks linearly with the seconds left, using integer division on a long:
            // at 45 s it is 360*45/60 = 270 degrees, and at 1 s it is 6.
            mProgressView.setAngle(((360 * (millisUntilFinished / 1000)) / 60));
        }

        public void onFinish() {
            // Lets status broadcasts through again two seconds after the countdown ends, via the
            // what == 1 message.
            mHandler.sendEmptyMessageDelayed(1, 2000);
            switchCb.setBackgroundResource(R.drawable.security_btn2);
            hint1Tv.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.alert_open1);
            hint1Tv.setText(R.string.click_close);
            mProgressView.setVisibility(View.GONE);
        }
    };

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("alertModeOpen")) {
                // Blocks status broadcasts until the countdown finishes and its delayed message
                // sets isUpdate back.
                isUpdate = false;
                mTimer.start();
                switchCb.setBackgroundResource(R.drawable.security_btn1);
            } else if (action.equals("alertModeClose")) {
                switchCb.setBackgroundResource(R.drawable.security_btn1);
                isUpdate = false;
                mProgressView.setVisibility(View.GONE);
                mTimer.cancel();
                hint1Tv.setVisibility(View.VISIBLE);
                hintTv.setText(R.string.alert_close1);
                hint1Tv.setText(R.string.click_open);
                // After a close, status broadcasts are ignored for seven seconds.
                mHandler.sendEmptyMessageDelayed(1, 7000);
            } else if (action.equals("alertModeStatus")) {
                // Status is applied only when no open or close change is in progress; a missing
                // extra counts as closed.
                if (isUpdate) {
                    boolean isOpen = intent.getBooleanExtra("status", false);
                    switchCb.setChecked(isOpen);
                    hint1Tv.setVisibility(View.VISIBLE);
                    if (isOpen) {
                        hintTv.setText(R.string.alert_open1);
                        hint1Tv.setText(R.string.click_close);
                    } else {
                        hintTv.setText(R.string.alert_close1);
                        hint1Tv.setText(R.string.click_open);
                    }
                }
            }
        }
    };

    /**
     * Message 1 is the only one handled; returning false lets the Handler's own handleMessage run
     * too, and that does nothing for a plain Handler.
     */
    private final Handler mHandler = new Handler(message -> {
        if (message.what == 1) {
            isUpdate = true;
        }
        return false;
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_alert_mode, container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context stored here is the activity, used for the listener cast and for registering
        // the receiver.
        this.mContext = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchCb.setOnCheckedChangeListener(this);
        // Throws ClassCastException if the activity does not implement OnAlertModeListener.
        mAlertModeListener = (OnAlertModeListener) mContext;
        filter = new IntentFilter();
        filter.addAction("alertModeOpen");
        filter.addAction("alertModeClose");
        filter.addAction("alertModeStatus");
        // Registered on the activity context; it is unregistered in onDestroyView, before
        // unbind() clears the views.
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses are reported: setChecked from a status broadcast also fires this
        // callback, but the switch is not pressed then.
        if (!switchCb.isPressed()){
            return;
        }
        ILogger.e(isChecked+"  "+switchCb.isPressed());
        // A user toggle cancels any running countdown and any pending re-enable message, leaves
        // isUpdate unchanged, then passes the new state to the activity.
        mTimer.cancel();
        mHandler.removeMessages(1);
        mAlertModeListener.onAlertModeSwitchX(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimer.cancel();
        // Unregistered before unbind so no broadcast can reach the views after they are nulled.
        mContext.unregisterReceiver(mBroadcastReceiver);
        unbinder.unbind();
    }

    @OnClick(R.id.smart_sensor_alert_set)
    public void onViewClicked() {
        // The settings click is forwarded to the activity with no local state change.
        mAlertModeListener.onAlertModeSet();
    }
}
