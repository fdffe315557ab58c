/*
 * Edits one scene action for a device: either the guard mode switch, or on/off and brightness for
 * a 0xe3 sensor. inits takes a SceneBean.TagBean from the 'scene_action' extra, or builds one from
 * the device serial and the chosen sensor's id, then shows the section that matches the tag. Row
 * clicks and the brightness bar write straight into that tag. The right title button returns the
 * tag under 'scene_action' with result code 1, which the sensor list screen forwards to its own
 * caller.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.view.MyTitleBar;

public class SceneAddActionsSensorDetailNextActivity extends BaseActivity {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_open_alert_iv)
    ImageView mOpenAlertIv;
    @BindView(R.id.actions_close_alert_iv)
    ImageView mCloseAlertIv;
    @BindView(R.id.actions_alert_ly)
    LinearLayout mAlertLy;
    @BindView(R.id.actions_open_light_iv)
    ImageView mOpenLightIv;
    @BindView(R.id.actions_close_light_iv)
    ImageView mCloseLightIv;
    @BindView(R.id.actions_light_ly)
    LinearLayout mLightLy;
    @BindView(R.id.actions_light_brightness_seek_bar)
    SeekBar mBrightBar;
    @BindView(R.id.actions_light_brightness_rl)
    RelativeLayout mBrightnessRl;
    /**
     * The action being edited. Every control writes into this object, and it is the only thing
     * returned on save.
     */
    private SceneBean.TagBean mTagBean;
    /**
     * Sensor picked on the previous screen. It is used only to seed the id of a newly built tag.
     */
    private SensorDetailsInfo mSensorDetailsInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_sensor_next);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setOnLeftButtonClickListener(v -> finish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        DeviceInfo mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mSensorDetailsInfo = (SensorDetailsInfo) getIntent().getSerializableExtra("SENSOR_DETAILS_INFO");
        mTagBean = getIntent().getParcelableExtra("scene_action");
        // A tag that arrives in the intent is edited as it is, and its id and serial are left
        // alone. Only a new tag takes the device serial and, when the sensor has one, the sensor's
        // id.
        if (mTagBean == null) {
            mTagBean = new SceneBean.TagBean();
            mTagBean.setTagsn(mDeviceInfo.getSn());
            if (!TextUtils.isEmpty(mSensorDetailsInfo.getId())) {
                mTagBean.setId(mSensorDetailsInfo.getId());
            }
        }

        // An action without id is the guard mode entry; otherwise it targets a light sensor
        if (TextUtils.isEmpty(mTagBean.getId())) {
            mLightLy.setVisibility(View.GONE);
            // Any switch value other than 1 shows the closed state, and setAlertVisibility then
            // stores 0. An unknown value such as 2 therefore becomes 0 on load.
            if (mTagBean.getSwitchX() == 1) {
                setAlertVisibility(View.VISIBLE, View.GONE);
            } else {
                setAlertVisibility(View.GONE, View.VISIBLE);
            }
        } else {
            if (mTagBean.getFirstTowID() == 0xe3) {
                mAlertLy.setVisibility(View.GONE);
                if (mTagBean.getSwitchX() == 1) {
                    setLightVisibility(View.VISIBLE, View.GONE);
                } else {
                    setLightVisibility(View.GONE, View.VISIBLE);
                }
                // The seek listener is attached only further down, so this setProgress does not
                // write data back into the tag.
                mBrightBar.setProgress(mTagBean.getData());
            }
        }

        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change after this point, whether from the user or from code, is
                // stored as the tag's data value.
                mTagBean.setData(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.actions_open_alert_rl, R.id.actions_close_alert_rl, R.id.actions_open_light_rl, R.id.actions_close_light_rl})
    public void onClick(View view) {
        // Each row sets its pair of check icons and switchX. The open light row also shows the
        // brightness row.
        switch (view.getId()) {
            case R.id.actions_open_alert_rl:
                setAlertVisibility(View.VISIBLE, View.GONE);
                break;
            case R.id.actions_close_alert_rl:
                setAlertVisibility(View.GONE, View.VISIBLE);
                break;
            case R.id.actions_open_light_rl:
                setLightVisibility(View.VISIBLE, View.GONE);
                break;
            case R.id.actions_close_light_rl:
                setLightVisibility(View.GONE, View.VISIBLE);
                break;
        }
    }

    private void eventSave() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mTagBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        onBackPressed();
    }

    private void setAlertVisibility(int openAlert, int closeAlert) {
        mOpenAlertIv.setVisibility(openAlert);
        mCloseAlertIv.setVisibility(closeAlert);
        // The icon state is the stored state: switchX is 1 when the open icon is VISIBLE and 0
        // otherwise.
        mTagBean.setSwitchX(openAlert == View.VISIBLE ? 1 : 0);
    }

    private void setLightVisibility(int openLight, int closeLight) {
        mOpenLightIv.setVisibility(openLight);
        mCloseLightIv.setVisibility(closeLight);
        // The brightness row follows the open icon, so it is hidden while the light action is off.
        // The stored data value is kept either way.
        mBrightnessRl.setVisibility(openLight);
        mTagBean.setSwitchX(openLight == View.VISIBLE ? 1 : 0);
    }
}
