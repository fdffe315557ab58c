/*
 * Night-light page of the smart sensor screen: a color picker plus an on/off switch whose
 * background shows the chosen color. User taps on either control are reported to the host activity
 * through OnNightLightModeListener. "alertModeStatus" broadcasts push the device's current state
 * back into the controls. The host must implement that listener and be a SmartSensorMainActivity,
 * since onViewCreated and the receiver cast the context to each. The receiver is registered in
 * onViewCreated and removed in onDestroyView.
 */
package com.alvavik.websocket.fragment.sensor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.sensor.SmartSensorMainActivity;
import com.alvavik.websocket.listener.sensor.OnNightLightModeListener;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.sensor.NightLightColorView;

public class NightLightModeViewPager extends Fragment implements NightLightColorView.OnColorChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.night_light_view)
    NightLightColorView mColorView;
    @BindView(R.id.night_light_switch)
    CheckBox mSwitchCb;
    @BindView(R.id.night_light_switch_color)
    RelativeLayout mSwitchRL;
    @BindView(R.id.smart_sensor_alarm_set)
    TextView mSet;
    Unbinder unbinder;
    /**
     * Color last chosen or restored; it is painted on the switch background whenever the switch is
     * on.
     */
    private int showColor;
    private Context mContext;
    private OnNightLightModeListener mLightModeListener;

    private IntentFilter filter;

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restores state from the broadcast: the switch from the NightLightStatus extra, and
            // the color from the per-sn stored index, which defaults to 3 when nothing was saved.
            if (intent.getAction().equals("alertModeStatus")) {
                boolean nightLightStatus = intent.getBooleanExtra("NightLightStatus", false);
                // This programmatic change reaches onCheckedChanged with the box unpressed, so it
                // is not echoed back to the listener.
                mSwitchCb.setChecked(nightLightStatus);
                int distinguish = (int) Preferences.getParam(mContext,
                        "night_light_color" + ((SmartSensorMainActivity) mContext).getInfo().getSn(), 3);
                mColorView.setPositon(distinguish);
                showColor = mColorView.getShowColor(distinguish);
                if (nightLightStatus) {
                    mSwitchRL.setBackgroundColor(showColor);
                } else {
                    mSwitchRL.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_night_light_mode, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the listener cast, the preference reads and the receiver registration, which
        // all run after attach.
        mContext = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mColorView.setColorChangeListener(this);
        mSwitchCb.setOnCheckedChangeListener(this);
        // Throws ClassCastException if the host activity does not implement
        // OnNightLightModeListener.
        mLightModeListener = (OnNightLightModeListener) mContext;
        mSet.setOnClickListener(v -> mLightModeListener.onNightLightModeSet());
        filter = new IntentFilter();
        filter.addAction("alertModeStatus");
        // Paired with unregisterReceiver in onDestroyView; without that pairing the receiver would
        // stay registered after the view is gone.
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void setColor(int type, int position, int color) {
        showColor = color;
        mSwitchRL.setBackgroundColor(showColor);
        // Picking a color also turns the switch on. Because that check is made by code, only
        // onNightLightModeColor is reported, not a switch change.
        mSwitchCb.setChecked(true);
        mLightModeListener.onNightLightModeColor(type, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes made by code, such as those from the receiver and setColor, and acts
        // only while the box itself is pressed.
        if (!mSwitchCb.isPressed()) return;
        if (isChecked) {
            mSwitchRL.setBackgroundColor(showColor);
        } else {
            mSwitchRL.setBackgroundColor(Color.TRANSPARENT);
        }
        mLightModeListener.onNightLightModeSwitchX(isChecked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the registration made in onViewCreated.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }
}
