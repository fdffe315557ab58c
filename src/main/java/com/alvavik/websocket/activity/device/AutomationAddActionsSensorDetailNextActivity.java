/*
 * Edits one sensor action for an automation, either guard mode alert on or off, or a light's
 * on/off state and brightness. inits builds or receives the action and picks the panel from its
 * id. An empty id means guard mode. An id with first two id 227 means a light, whose panel is
 * preloaded from the action. Clicks and seek bar moves write switchX and data into the action.
 * eventSave returns it with result code 1 under "automation_do_action".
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
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.view.MyTitleBar;

@SuppressWarnings("all")
public class AutomationAddActionsSensorDetailNextActivity extends BaseActivity {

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
     * Shared action state; setAlertVisibility, setLightVisibility and the seek bar listener all
     * write into it before eventSave sends it.
     */
    private AutomationBean.DoBean mDoBean;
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
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mSensorDetailsInfo = (SensorDetailsInfo) getIntent().getSerializableExtra("SENSOR_DETAILS_INFO");
        // A passed-in action is used as is, so the id it carries, not the chosen sensor's, decides
        // which panel shows.
        mDoBean = getIntent().getParcelableExtra("automation_do_action");
        if (mDoBean == null) {
            mDoBean = new AutomationBean.DoBean();
            mDoBean.setTagsn(deviceInfo.getSn());
            // The id is copied only when non-empty, so the guard entry leaves the action without
            // an id.
            if (!TextUtils.isEmpty(mSensorDetailsInfo.getId())) {
                mDoBean.setId(mSensorDetailsInfo.getId());
            }
        }
        // No id means guard mode: the light panel is hidden, and switchX 1 selects alert on while
        // any other value selects alert off.
        if (TextUtils.isEmpty(mDoBean.getId())) {
            mLightLy.setVisibility(View.GONE);
            if (mDoBean.getSwitchX() == 1) {
                setAlertVisibility(View.VISIBLE, View.GONE);
            } else {
                setAlertVisibility(View.GONE, View.VISIBLE);
            }
        } else {
            if (mDoBean.getFirstTowID() == 227) {
                mAlertLy.setVisibility(View.GONE);
                if (mDoBean.getSwitchX() == 1) {
                    setLightVisibility(View.VISIBLE, View.GONE);
                } else {
                    setLightVisibility(View.GONE, View.VISIBLE);
                }
                // Set before the listener is attached, so loading the saved brightness does not
                // trigger a write back.
                mBrightBar.setProgress(mDoBean.getData());
            }
        }

        // Every progress change, including drags, is stored at once as the action's data value.
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDoBean.setData(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each row click both updates the ticks and writes switchX through the helper methods.
     */
    @OnClick({R.id.actions_open_alert_rl, R.id.actions_close_alert_rl, R.id.actions_open_light_rl, R.id.actions_close_light_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actions_close_alert_rl:
                setAlertVisibility(View.GONE, View.VISIBLE);
                break;
            case R.id.actions_open_alert_rl:
                setAlertVisibility(View.VISIBLE, View.GONE);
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
        bundle.putParcelable("automation_do_action", mDoBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        onBackPressed();
    }

    /**
     * The open argument decides the stored value: VISIBLE stores switchX 1, and anything else
     * stores 0.
     */
    private void setAlertVisibility(int open, int close) {
        mOpenAlertIv.setVisibility(open);
        mCloseAlertIv.setVisibility(close);
        mDoBean.setSwitchX(open == View.VISIBLE ? 1 : 0);
    }

    private void setLightVisibility(int open, int close) {
        mOpenLightIv.setVisibility(open);
        mCloseLightIv.setVisibility(close);
        // The brightness row follows the open tick, so brightness can only be adjusted while the
        // light action is on.
        mBrightnessRl.setVisibility(open);
        mDoBean.setSwitchX(open == View.VISIBLE ? 1 : 0);
    }

}
