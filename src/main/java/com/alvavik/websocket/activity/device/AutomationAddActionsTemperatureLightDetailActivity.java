/*
 * Lets the user edit one automation action for a temperature light: on/off state, brightness,
 * flashing, a delay in seconds, and either a colour temperature or an RGB colour. inits reads the
 * action from the intent, or creates one for the passed device, sets each control from it, then
 * wires listeners that write changes back into the shared mDoBean. The radio group, brightness bar
 * and colour bar position write immediately, while colour, delay and flash are copied in only by
 * eventSave. The colour field is read two ways: a top byte of 1 marks an RGB colour, and any other
 * value is matched against temperatureColorArray as a kelvin value. Saving hands the bean back to
 * the caller with result code 1.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

/**
 * <b>说明: </b>
 * <p>温光灯设置参数</p>
 */
public class AutomationAddActionsTemperatureLightDetailActivity extends BaseActivity {

    @BindView(R.id.action_temperature_title)
    MyTitleBar titleBar;
    @BindView(R.id.action_temperature_light_status_rg)
    RadioGroup mGroupRg;
    @BindView(R.id.action_temperature_light_temp_seek_bar)
    SeekBar mTempBar;
    @BindView(R.id.action_temperature_light_bright_seek_bar)
    SeekBar mBrightBar;
    @BindView(R.id.action_temperature_light_flashing_switch)
    ToggleButton mFlashingSwitch;
    @BindView(R.id.action_temperature_light_temp_value)
    TextView mTempValueTv;
    @BindView(R.id.actions_temperature_light_delay_time_rl)
    RelativeLayout mTimeRl;
    @BindView(R.id.actions_temperature_light_delay_time_hint)
    TextView mTimeHintTv;
    @BindView(R.id.actions_temperature_light_delay_time)
    TextView mTimeTv;
    @BindView(R.id.action_temperature_light_color_temp_switch)
    ToggleButton mTempSwitchTb;
    @BindView(R.id.action_temperature_light_color_temp_switch_rl)
    RelativeLayout mTempSwitchRl;
    @BindView(R.id.action_temperature_light_temp_rl)
    RelativeLayout mTempRl;
    @BindView(R.id.action_temperature_light_colorBar)
    ColorBar mColorBar;
    @BindView(R.id.action_temperature_light_color_rl)
    RelativeLayout mColorRl;

    /**
     * The action being edited; it is also the object handed back by eventSave.
     */
    private AutomationBean.DoBean mDoBean;
    /**
     * Delay in seconds, kept in the 0 to 60 range offered by the picker and copied into the bean
     * only on save.
     */
    private int delayTime;
    /**
     * Opaque RGB colour taken from the colour bar; eventSave keeps only its low 24 bits.
     */
    private int colorValue;
    /**
     * Raw colour field as loaded from the bean, either a kelvin value or a marked RGB value.
     */
    private int color;
    private int temperatureValue;
    private int[] temperatureValueArray;
    private PickerViewNum numPv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_temperature_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.temperature_light_actions));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));

        titleBar.setOnLeftButtonClickListener(v -> AutomationAddActionsTemperatureLightDetailActivity.this.defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // Only needed when no existing action is passed, to give the new bean its target serial
        // number.
        DeviceInfo mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mDoBean = getIntent().getParcelableExtra("automation_do_action");

        temperatureValueArray = getResources().getIntArray(R.array.temperatureColorArray);
        if (mDoBean == null) {
            mDoBean = new AutomationBean.DoBean();
            mDoBean.setTagsn(mDeviceInfo.getSn());
        }
        int switchX = mDoBean.getSwitchX();
        delayTime = mDoBean.getDelay();
        color = mDoBean.getColor();
        // A top byte of 1 means RGB mode, so the switch is on for temperature mode. For example
        // 0x01FF8800 shifts to 1 and selects colour mode, while any value whose top byte is not 1
        // selects temperature mode.
        mTempSwitchTb.setToggle((color >> 24) != 1);
        if (mTempSwitchTb.getToggleOn()) {
            mTempSwitchRl.setVisibility(View.VISIBLE);
            mColorRl.setVisibility(View.GONE);
            // Linear search for the stored kelvin value; if none matches, the bar, label and
            // temperatureValue keep their defaults.
            for (int i = 0; i < temperatureValueArray.length; i++) {
                if (color == temperatureValueArray[i]) {
                    mTempBar.setProgress(i);
                    temperatureValue = temperatureValueArray[i];
                    mTempValueTv.setText(StaticUtils.stringFormat("%s K", temperatureValueArray[i]));
                    break;
                }
            }
            colorValue = Color.rgb(Color.red(255), Color.green(255), Color.blue(255));
        } else {
            mTempRl.setVisibility(View.GONE);
            mColorRl.setVisibility(View.VISIBLE);
            // Color.rgb rebuilds the colour with full alpha and drops the marker byte, so
            // 0x01FF8800 becomes 0xFFFF8800.
            colorValue = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        }
        // Listeners are attached before the controls are set, so the check and setProgress calls
        // below fire them and write the same loaded values back into mDoBean.
        initEvents();
        // Maps 0 to off, 1 to on and 2 to neutral; any other value selects cut, which the listener
        // stores back as 3.
        mGroupRg.check(switchX == 0 ? R.id.action_temperature_light_status_off :
                switchX == 1 ? R.id.action_temperature_light_status_on :
                        switchX == 2 ? R.id.action_temperature_light_status_neutral : R.id.action_temperature_light_status_cut);

        mFlashingSwitch.setToggle(mDoBean.getFlash() == 1);
        mBrightBar.setProgress(mDoBean.getBr());
        setDelayTime(delayTime);
    }

    @OnClick(R.id.actions_temperature_light_delay_time_rl)
    public void onViewClicked() {
        // The picker is rebuilt from the current delayTime on every open, so it always starts at
        // the last chosen value.
        setPickerView();
        numPv.show();
    }

    private void initEvents() {

        mGroupRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.action_temperature_light_status_on) {
                mDoBean.setSwitchX(1);
            } else if (checkedId == R.id.action_temperature_light_status_neutral) {
                mDoBean.setSwitchX(2);
            } else if (checkedId == R.id.action_temperature_light_status_off) {
                mDoBean.setSwitchX(0);
            } else if (checkedId == R.id.action_temperature_light_status_cut) {
                mDoBean.setSwitchX(3);
            }
        });

        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDoBean.setBr(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTempBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is used directly as an index, so the bar's maximum must not exceed the
                // array length minus one.
                temperatureValue = temperatureValueArray[progress];
                mTempValueTv.setText(StaticUtils.stringFormat("%s K", temperatureValueArray[progress]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The color bar is positioned only after layout, presumably because it needs its measured
        // size. The listener is removed once the bar has been measured and positioned.
        mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mColorBar.getWidth() == 0) {
                    return;
                }
                mColorBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Restores the bar from the saved point together with the loaded colour, so it
                // needs the bar's measured width.
                mColorBar.setProgress(mDoBean.getPoint(), colorValue);
            }
        });

        // The position is saved as well as the colour so the bar can be restored to the same spot
        // when the action is reopened.
        mColorBar.setOnColorChangerListener((newColor, position) -> {
            colorValue = newColor;
            mDoBean.setPoint(position);
        });
        // Only swaps which panel is visible; eventSave reads the switch state to decide which
        // value to store.
        mTempSwitchTb.setOnToggleChanged(on -> {
            if (on) {
                mColorRl.setVisibility(View.GONE);
                mTempRl.setVisibility(View.VISIBLE);
            } else {
                mColorRl.setVisibility(View.VISIBLE);
                mTempRl.setVisibility(View.GONE);
            }
        });
    }

    private void eventSave() {
        if (mTempSwitchTb.getToggleOn()) {
            // Stores the raw kelvin value from the array at the temperature bar's current
            // position.
            mDoBean.setColor(temperatureValueArray[mTempBar.getProgress()]);
        } else {
            // Sets the top byte to 1 to mark an RGB colour and keeps the red, green and blue
            // bytes: 0xFFFF8800 is stored as 0x01FF8800, which inits reads back as colour mode.
            mDoBean.setColor(0x01000000 | (colorValue & 0x00FFFFFF));
        }
        mDoBean.setDelay(delayTime);
        mDoBean.setFlash(mFlashingSwitch.getToggleOn() ? 1 : 0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation_do_action", mDoBean);
        intent.putExtras(bundle);
        // The caller receives the updated bean under the same key that inits reads it from.
        setResult(1, intent);
        onBackPressed();
    }

    /**
     * 设置延时间隔时间
     */
    private void setPickerView() {
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }
        // The picker covers 0 to 60 and starts at the current delay.
        numPv.setNum(delayTime, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        // The lambda parameter shadows the field, so the qualified this is needed to store the
        // chosen value.
        numPv.setOnNumSelectListener(delayTime -> {
            AutomationAddActionsTemperatureLightDetailActivity.this.delayTime = delayTime;
            setDelayTime(delayTime);
        });
        numPv.setOnCancelListener(dialog -> {

        });
    }

    /**
     * Refreshes both the value label and the hint text; the hint's format string takes the delay
     * number as its argument.
     */
    private void setDelayTime(int delayTime) {
        mTimeTv.setText(StaticUtils.stringFormat("%d%s", delayTime, getString(R.string.sec)));
        mTimeHintTv.setText(StaticUtils.stringFormat(getString(R.string.delay_recover_choose_msg), delayTime));
    }
}
