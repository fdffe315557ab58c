/*
 * Edits a temperature light scene action: status (off, on, neutral or cut), brightness, flashing,
 * a delay of 0 to 60 seconds, and either a color temperature or an RGB color. inits loads a
 * SceneBean.TagBean from the 'scene_action' extra, or starts one with the device serial. It picks
 * the color mode from the stored color's top byte and sets up that section, attaches listeners
 * through initEvents, then fills in status, flash, brightness and delay. Status, brightness and
 * the color bar point go into the tag as they change. Color, delay and flash are written only in
 * eventSave, which returns the tag with result code 1 and closes.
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
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class SceneAddActionsTemperatureLightDetailActivity extends BaseActivity {

    @BindView(R.id.action_temperature_title)
    MyTitleBar titleBar;
    @BindView(R.id.action_temperature_light_bright_seek_bar)
    SeekBar mBrightBar;
    @BindView(R.id.actions_temperature_light_delay_time)
    TextView mTimeTv;
    @BindView(R.id.actions_temperature_light_delay_time_hint)
    TextView mTimeHintTv;
    @BindView(R.id.actions_temperature_light_delay_time_rl)
    RelativeLayout mTimeRl;
    @BindView(R.id.action_temperature_light_temp_seek_bar)
    SeekBar mTempBar;
    @BindView(R.id.action_temperature_light_temp_value)
    TextView mTempValueTv;
    @BindView(R.id.action_temperature_light_temp_rl)
    RelativeLayout mTempRl;
    @BindView(R.id.action_temperature_light_colorBar)
    ColorBar mColorBar;
    @BindView(R.id.action_temperature_light_color_rl)
    RelativeLayout mColorRl;
    @BindView(R.id.action_temperature_light_flashing_switch)
    ToggleButton mFlashingSwitch;
    @BindView(R.id.action_temperature_light_status_rg)
    RadioGroup mGroupRg;
    @BindView(R.id.action_temperature_light_color_temp_switch_rl)
    RelativeLayout mTempSwitchRl;
    @BindView(R.id.action_temperature_light_color_temp_switch)
    ToggleButton mTempSwitchTb;

    private SceneBean.TagBean mTagBean;
    /**
     * Color temperatures loaded from resources and indexed by the temperature bar's progress. A
     * stored temperature is matched against them exactly.
     */
    private int[] temperatureValueArray;
    /**
     * Raw color read from the tag on load. Its top byte selects the mode.
     */
    private int color;
    /**
     * Current RGB choice. The color bar updates it, and it is used to place the bar's thumb after
     * layout.
     */
    private int colorValue;
    /**
     * Temperature chosen on the bar. It is saved as the color when temperature mode is on.
     */
    private int temperatureValue;
    /**
     * Delay in seconds, kept apart from the tag until save. The picker limits it to 0..60.
     */
    private int delayTime;
    /**
     * Created on the first open and reused after that.
     */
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
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        DeviceInfo mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mTagBean = getIntent().getParcelableExtra("scene_action");
        temperatureValueArray = getResources().getIntArray(R.array.temperatureColorArray);
        if (mTagBean == null) {
            mTagBean = new SceneBean.TagBean();
            mTagBean.setTagsn(mDeviceInfo.getSn());
        }
        int status = mTagBean.getSwitchX();
        delayTime = mTagBean.getDelay();
        color = mTagBean.getColor();
        // A top byte of 1 marks an RGB color, anything else a color temperature
        mTempSwitchTb.setToggle(((color >> 24) != 1));
        if (mTempSwitchTb.getToggleOn()) {
            mTempSwitchRl.setVisibility(View.VISIBLE);
            mColorRl.setVisibility(View.GONE);
            // If the stored color matches no array entry, the bar stays at its default and
            // temperatureValue follows that default position.
            temperatureValue = temperatureValueArray[mTempBar.getProgress()];
            for (int i = 0; i < temperatureValueArray.length; i++) {
                if (color == temperatureValueArray[i]) {
                    // The temperature bar's listener is attached later in initEvents, so this
                    // setProgress reaches no listener and the value and label are set by hand.
                    mTempBar.setProgress(i);
                    temperatureValue = temperatureValueArray[i];
                    mTempValueTv.setText(StaticUtils.stringFormat("%s K", temperatureValueArray[i]));
                    break;
                }
            }
            int RED = Color.red(255);
            int GREEN = Color.green(255);
            int BLUE = Color.blue(255);
            colorValue = Color.rgb(RED, GREEN, BLUE);
        } else {
            mTempRl.setVisibility(View.GONE);
            mColorRl.setVisibility(View.VISIBLE);
            // Drops the top byte, including the mode tag, and gives an opaque RGB color: 0x1FF8800
            // becomes 0xFFFF8800.
            colorValue = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        }
        // Listeners are attached before status, flash and brightness are filled in. Those calls
        // may therefore go through the listeners and write the same values back into the tag.
        initEvents();
        // 0 selects off, 1 on, 2 neutral, and any other value cut. For example, 5 selects cut,
        // which the group listener stores as 3 if the check changes the selection.
        mGroupRg.check(status == 0 ? R.id.action_temperature_light_status_off : status == 1 ? R.id.action_temperature_light_status_on : status == 2 ? R.id.action_temperature_light_status_neutral : R.id.action_temperature_light_status_cut);
        mFlashingSwitch.setToggle((mTagBean.getFlash() == 1));
        // This fires the brightness listener, which stores the bar's resulting progress back as
        // br.
        mBrightBar.setProgress(mTagBean.getBr());

        // Passes the field's value; the method's parameter has the same name and hides the field.
        setDelayTime(delayTime);
    }

    @OnClick(R.id.actions_temperature_light_delay_time_rl)
    public void onViewClicked() {
        setPickerView();
        numPv.show();
    }

    /**
     * Connects every control either to the tag or to the fields that eventSave reads.
     */
    private void initEvents() {
        mGroupRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.action_temperature_light_status_on) {
                mTagBean.setSwitchX(1);
            } else if (checkedId == R.id.action_temperature_light_status_neutral) {
                mTagBean.setSwitchX(2);
            } else if (checkedId == R.id.action_temperature_light_status_off) {
                mTagBean.setSwitchX(0);
            } else if (checkedId == R.id.action_temperature_light_status_cut) {
                mTagBean.setSwitchX(3);
            }
        });
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTagBean.setBr(progress);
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
                // Progress indexes the array directly, so the bar's maximum must stay within the
                // array's last index.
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
        // The color bar can only place its thumb after layout. The global-layout listener is
        // removed once the bar has been measured and positioned.
        mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A width of 0 means the bar has not been laid out yet. Returning keeps the
                // listener for the next layout pass.
                if (mColorBar.getWidth() == 0) {
                    return;
                }
                mColorBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mColorBar.setProgress(mTagBean.getPoint(), colorValue);
            }
        });

        // colorValue becomes the color to save, and the bar position is stored as the tag's point
        // so the thumb can be restored on the next load.
        mColorBar.setOnColorChangerListener((color, position) -> {
            colorValue = color;
            mTagBean.setPoint(position);
        });
        // Only swaps which section is shown. eventSave reads the toggle state to choose the mode.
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
        // Temperature mode saves the plain value, whose top byte is 0 for values below 2^24. RGB
        // mode turns a colorValue of 0xFFFF8800 into 0x1FF8800.
        if (mTempSwitchTb.getToggleOn()) {
            mTagBean.setColor(temperatureValue);
        } else {
            // Setting bit 24 tags the value as RGB for the next load. colorValue's top byte is
            // cleared first so that the tag check holds.
            mTagBean.setColor(0x1000000 | (colorValue & 0xFFFFFF));
        }
        mTagBean.setDelay(delayTime);
        mTagBean.setFlash(mFlashingSwitch.getToggleOn() ? 1 : 0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mTagBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        // onBackPressed closes the screen with the result set above. The log call still runs after
        // it.
        onBackPressed();

        ILogger.e(mTagBean.toString());
    }

    private void setPickerView() {
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }
        // Range 0..60, with the current delay preselected.
        numPv.setNum(delayTime, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        // A chosen number updates both the field and the labels. Cancel leaves both unchanged.
        numPv.setOnNumSelectListener(num -> {
            delayTime = num;
            setDelayTime(num);
        });
        numPv.setOnCancelListener(object -> {

        });
    }

    /**
     * Writes the delay into the value label and into the hint's format string. For 15, the value
     * label reads 15 followed by the seconds string.
     */
    private void setDelayTime(int delayTime) {
        mTimeTv.setText(StaticUtils.stringFormat("%d%s", delayTime, getString(R.string.sec)));
        mTimeHintTv.setText(StaticUtils.stringFormat(getString(R.string.delay_recover_choose_msg), delayTime));
    }
}
