/*
 * Edits one sensor's strobe and siren alarm entry inside an AlarmModeBean received by intent, then
 * returns the whole bean as the result. inits reads the bean and the sensor from the intent, finds
 * the entry whose id matches the sensor or appends a disabled new one, clamps its levels and seeds
 * the mode group and level buttons. The mode group listener, the level button clicks and the
 * enable toggle update the mode, soundData and lightData fields and row visibility while the
 * screen is open. eventSave writes those fields into the entry, or removes it when disabled, and
 * puts the bean back under the same extra key.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class AlertModeStrobeSirenSettingActivity extends BaseActivity {

    @BindView(R.id.strobe_siren_bar)
    MyTitleBar titleBar;
    @BindView(R.id.strobe_siren_enable_tb)
    ToggleButton mEnableTb;
    //strobe mode
    @BindView(R.id.strobe_radio_group_one)
    RadioButton mModeOneRb;
    @BindView(R.id.strobe_radio_group_two)
    RadioButton mModeTwoRb;
    @BindView(R.id.strobe_radio_group_three)
    RadioButton mModeThreeRb;
    @BindView(R.id.strobe_radio_group_rg)
    RadioGroup mModeRg;
    //strobe intensity: 1、2、3
    @BindView(R.id.strobe_light_low_rb)
    RadioButton mLightLowRb;
    @BindView(R.id.strobe_light_middle_rb)
    RadioButton mLightMiddleRb;
    @BindView(R.id.strobe_light_high_rb)
    RadioButton mLightHighRb;
    @BindView(R.id.alarm_light_rl)
    RelativeLayout mLightRl;

    //siren intensity: 1、2、3
    @BindView(R.id.strobe_sound_low_rb)
    RadioButton mSoundLowRb;
    @BindView(R.id.strobe_sound_middle_rb)
    RadioButton mSoundMiddleRb;
    @BindView(R.id.strobe_sound_high_rb)
    RadioButton mSoundHighRb;
    @BindView(R.id.alarm_sound_rl)
    RelativeLayout mSoundRl;

    @BindView(R.id.strobe_siren_set_ly)
    LinearLayout mSetLy;

    //end layout

    private AlarmModeBean mAlarmModeBean;
    /**
     * The sensor being edited; its id selects the entry in alarmBeanList and is written into that
     * entry on save.
     */
    private SensorDetailsInfo mInfo;
    /**
     * The same list object is edited in place, so adding or removing mAlarmBean here changes what
     * eventSave returns.
     */
    private List<AlarmModeBean.AlarmBean> alarmBeanList;
    private AlarmModeBean.AlarmBean mAlarmBean;

    /**
     * Mode codes: 3 is the first radio button, 2 the second, and 1 the third; only the third
     * button maps back to 1.
     */
    private int mode;
    /**
     * Levels run 1 to 3; inits clamps values above 3 down to 3.
     */
    private int soundData;
    private int lightData;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_strobe_siren_setting_activtiy);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setRightTitle(getString(R.string.ok));
        // Back leaves without setting a result; only the right button saves.
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // Both extras must be present, since mInfo is dereferenced on the next line and
        // mAlarmModeBean a few lines later.
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");
        mInfo = (SensorDetailsInfo) getIntent().getSerializableExtra("sensor_action");

        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, mInfo.getFirstTowID(), mInfo.getName(),
                mInfo.getState()));

        alarmBeanList = mAlarmModeBean.getAlarmBeen();

        // With no entries yet, the screen starts disabled and appends a new entry now, so
        // eventSave can fill it in or remove it later.
        if (alarmBeanList == null || alarmBeanList.size() == 0) {
            mEnableTb.setToggle(false);
            mSetLy.setVisibility(View.GONE);

            mAlarmBean = new AlarmModeBean.AlarmBean();
            if (alarmBeanList == null || alarmBeanList.size() == 0) {
                alarmBeanList = new ArrayList<>();
            }
            alarmBeanList.add(mAlarmBean);
            mAlarmModeBean.setAlarmBeen(alarmBeanList);
        } else {
            // The first entry whose id equals the sensor id wins; finding one means the alert is
            // already enabled for this sensor.
            for (AlarmModeBean.AlarmBean bean : this.alarmBeanList) {
                if (bean.getId().equals(mInfo.getId())) {
                    mAlarmBean = bean;
                    mEnableTb.setToggle(true);
                    mSetLy.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // this sensor has no entry yet: start with a disabled default one
            if (mAlarmBean == null) {
                mEnableTb.setToggle(false);
                mSetLy.setVisibility(View.GONE);
                mAlarmBean = new AlarmModeBean.AlarmBean();
                alarmBeanList.add(mAlarmBean);
                mAlarmModeBean.setAlarmBeen(alarmBeanList);
            }
        }

        // Values come from the matched entry, or from the defaults of a freshly created AlarmBean.
        mode = mAlarmBean.getMode();
        soundData = mAlarmBean.getVol();
        // Example: a stored volume of 5 becomes 3 and shows as high; values below 1 are left as
        // they are.
        if (soundData > 3) {
            soundData = 3;
        }
        lightData = mAlarmBean.getBr();
        if (lightData > 3) {
            lightData = 3;
        }

        // Example: mode 3 checks the first button, mode 2 the second, and 1 or any other value the
        // third.
        RadioButton rb = mModeThreeRb;
        if (mode == 3) {
            rb = mModeOneRb;
        } else if (mode == 2) {
            rb = mModeTwoRb;
        }

        mModeRg.check(rb.getId());

        setRb(lightData, soundData);

        // Mode 1 hides the sound row, mode 2 hides the light row, and mode 3 shows both.
        mSoundRl.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        mLightRl.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);

        // The listener is attached after the initial check() call, so seeding the group does not
        // run it.
        mModeRg.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the first two buttons, including the third button, yields mode 1.
            int m = 1;
            if (mModeOneRb.getId() == checkedId) {
                m = 3;
            } else if (mModeTwoRb.getId() == checkedId) {
                m = 2;
            }

            mode = m;

            mSoundRl.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            mLightRl.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        });

        // The toggle only shows or hides the settings; its state is read again in eventSave.
        mEnableTb.setOnToggleChanged(on -> mSetLy.setVisibility(on ? View.VISIBLE : View.GONE));
    }

    /**
     * Each level button carries its level as a numeric tag string; parseInt throws if a tag is
     * missing or not a number.
     */
    @OnClick({R.id.strobe_sound_low_rb, R.id.strobe_sound_middle_rb, R.id.strobe_sound_high_rb, R.id.strobe_light_low_rb, R.id.strobe_light_middle_rb, R.id.strobe_light_high_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.strobe_sound_low_rb:
            case R.id.strobe_sound_middle_rb:
            case R.id.strobe_sound_high_rb:
                setSoundChecked(Integer.parseInt(view.getTag().toString()));
                break;
            case R.id.strobe_light_low_rb:
            case R.id.strobe_light_middle_rb:
            case R.id.strobe_light_high_rb:
                setLightChecked(Integer.parseInt(view.getTag().toString()));
                break;
        }

    }

    /**
     * Used only at startup; it checks one button per row, and any value other than 1 or 2 selects
     * high.
     */
    private void setRb(int lightData, int soundData) {
        if (lightData == 1) {
            mLightLowRb.setChecked(true);
        } else if (lightData == 2) {
            mLightMiddleRb.setChecked(true);
        } else {
            mLightHighRb.setChecked(true);
        }

        if (soundData == 1) {
            mSoundLowRb.setChecked(true);
        } else if (soundData == 2) {
            mSoundMiddleRb.setChecked(true);

        } else {
            mSoundHighRb.setChecked(true);

        }

    }

    /**
     * Checks the matching button and unchecks the other two explicitly, so a value outside 1 to 3
     * leaves the whole row unchecked.
     */
    public void setSoundChecked(int soundData) {
        this.soundData = soundData;

        mSoundLowRb.setChecked(soundData == 1);
        mSoundMiddleRb.setChecked(soundData == 2);
        mSoundHighRb.setChecked(soundData == 3);

    }

    /**
     * Same scheme as setSoundChecked, but for the strobe light row and lightData.
     */
    public void setLightChecked(int level) {
        this.lightData = level;

        mLightLowRb.setChecked(level == 1);
        mLightMiddleRb.setChecked(level == 2);
        mLightHighRb.setChecked(level == 3);
    }

    /**
     * When disabled, the entry is removed; either way the whole bean goes back to the caller.
     */
    private void eventSave() {
        // When disabled, the entry is removed from alarmBeanList whether it was found or newly
        // created, so the sensor ends up with no entry.
        if (!mEnableTb.getToggleOn()) {
            alarmBeanList.remove(mAlarmBean);
            setResult(RESULT_OK, getIntent().putExtra("alert_mode_action", mAlarmModeBean));
            onBackPressed();
        } else {
            // The id is set here, so a newly created entry gets the sensor id only when it is
            // saved enabled.
            mAlarmBean.setId(mInfo.getId());
            mAlarmBean.setMode(mode);
            mAlarmBean.setVol(soundData);
            mAlarmBean.setBr(lightData);

            // The incoming intent is reused, so the sensor extra goes back along with the updated
            // bean.
            Intent intent = getIntent();
            intent.putExtra("alert_mode_action", mAlarmModeBean);

            setResult(RESULT_OK, intent);

            onBackPressed();
        }

    }
}
