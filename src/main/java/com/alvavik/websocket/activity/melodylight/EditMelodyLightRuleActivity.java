/*
 * Holds every rule field in plain int members, starting from defaults for a new rule or from a
 * ScheduleInfo when editing. The widgets' listeners write into those members and redraw through
 * showSwitch and showTime. The time and date pickers and the alarm sound screen feed back through
 * their listeners and onActivityResult. saveRule checks a one-off time, encodes day and time, and
 * sends everything with RequestClient.editMelodyRule, closing the screen only when the reply code
 * is 200.
 */
package com.alvavik.websocket.activity.melodylight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.EditPowerPlugWeekAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.ScheduleInfo;
import com.alvavik.websocket.bean.WeekInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Adds or edits one schedule rule of a melody light: time (and a date when no weekday repeats),
 * weekdays, on/off, colour, brightness, fade time ("dark", 0-30 min) and alarm sound. A repeating
 * rule is sent with day 0 and time in minutes of the day, a one-off one with time 0 and the
 * moment in day (the encoding JSONParseUtils.parseScheduleListInfo reads back).
 */
public class EditMelodyLightRuleActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack,
        PickerViewTime.OnCancelListener {

    TextView lightEditRulesTime;
    TextView lightEditRulesDate;
    RecyclerView lightWeekRecyclerView;
    CheckBox lightEditRulesOnCb;
    SeekBar brightSeekBar;
    TextView lightDarkTimeTv;
    SeekBar lightDarSeekBar;
    RelativeLayout lightAlarmRl;
    TextView lightCompleteTimeTv;
    ColorBar lightColorBar;
    TextView lightBrightTv;
    TextView lightColorTv;
    TextView lightDarkZeroMinTv;
    TextView lightDar30MinTv;
    TextView lightDarkCompleteTimeTv;
    TextView alarmSoundTv;

    /**
     * Supplies the round flag, local IP and sn used to address the save request.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Decides whether fields are loaded from a ScheduleInfo and which operation the request sends:
     * 0 to add, 1 to edit.
     */
    private boolean mIsAdd;
    /**
     * Kept from the existing rule when editing, so the device updates that rule instead of
     * creating another.
     */
    private int mId;
    /**
     * Starts at 1 and is only ever replaced by the stored value; it is sent back unchanged.
     */
    private int mEn = 1;
    /**
     * The colour channels start at 255, 0, 0 (red) and are overwritten by the colour bar's
     * listener.
     */
    private int mR = 255;
    private int mG;
    private int mB;
    /**
     * Brightness, equal to the brightness seek bar's progress; starts at 100.
     */
    private int mBr = 100;
    /**
     * Thumb position on the colour bar, saved with the colour so the bar can put the thumb back.
     */
    private int mPoint;
    /**
     * 1 turns the light on, 0 turns it off.
     */
    private int mSwitch = 1;
    /**
     * Fade length in minutes, equal to the fade seek bar's progress.
     */
    private int mDelay;
    /**
     * Index into the Pre_deposit_sounds array.
     */
    private int mSpk;
    /**
     * Repeat days, Sunday first, 1 = repeat
     */
    private List<Integer> mWeek = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
    /**
     * Month is 1-based (Calendar month + 1), and 1 is subtracted again wherever a Calendar or the
     * picker is fed.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * The picker currently open; it is dropped on cancel.
     */
    private PickerViewTime mPickerView;
    private String[] mSounds;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_melody_light_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.edit_melody_rule_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.edit_rules));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> saveRule());
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // The starter must pass extras; without them getExtras returns null and this line throws.
        mIsAdd = bundle.getBoolean("isAdd");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        // Example id: 07:30 gives 7 << 24 | 30 << 16 = 119406592, plus a random 0 to 98 that fits
        // in the low byte; even hour 23 keeps the value positive.
        if (mIsAdd) {
            // new rule id: hour and minute in the high bytes, random low bits
            mId = mHour << 24 | mMinute << 16 | (int) (Math.random() * 99);
        } else {
            // Editing needs a ScheduleInfo under "LightSchedule". Its display date must be [year,
            // 1-based month, day] and its display time [hour, minute], matching how the members
            // are used later.
            ScheduleInfo info = (ScheduleInfo) bundle.getSerializable("LightSchedule");
            mId = info.getId();
            mEn = info.getEn();
            mR = info.getR();
            mG = info.getG();
            mB = info.getB();
            mBr = info.getBr();
            mPoint = info.getPoint();
            mSwitch = info.getSwitchX();
            mDelay = info.getDelay();
            mSpk = info.getSpk();
            // Copied, so toggling weekdays does not change the ScheduleInfo's own list.
            mWeek = new ArrayList<>(info.getWeek());
            mYear = info.getDisplayDate().get(0);
            mMonth = info.getDisplayDate().get(1);
            mDay = info.getDisplayDate().get(2);
            mHour = info.getDisplayTime().get(0);
            mMinute = info.getDisplayTime().get(1);
        }

        List<WeekInfo> weekList = new ArrayList<>();
        String[] weekName = getResources().getStringArray(R.array.weekArray);
        // mWeek has 7 entries, so weekArray must list at most 7 names in the same Sunday-first
        // order, or get(i) throws.
        for (int i = 0; i < weekName.length; i++) {
            weekList.add(new WeekInfo(mWeek.get(i), weekName[i]));
        }
        EditPowerPlugWeekAdapter weekAdapter = new EditPowerPlugWeekAdapter(this, weekList);
        weekAdapter.setCallBackListener(this);
        // Seven columns put all weekdays in one row.
        lightWeekRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        lightWeekRecyclerView.setAdapter(weekAdapter);

        lightEditRulesOnCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSwitch = isChecked ? 1 : 0;
            showSwitch();
        });
        // The listener is attached first, so a change here already runs showSwitch; the showSwitch
        // call at the end of inits covers the case where the state does not change.
        lightEditRulesOnCb.setChecked(mSwitch == 1);
        // The thumb can only be placed once the bar has its size
        lightColorBar.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                lightColorBar.setProgress(mPoint, Color.rgb(mR, mG, mB)));
        // This layout listener is never removed, so every later layout pass places the thumb again
        // from the current mPoint and colour, which the listener below keeps up to date.
        lightColorBar.setOnColorChangerListener((color, point) -> {
            mR = Color.red(color);
            mG = Color.green(color);
            mB = Color.blue(color);
            mPoint = point;
        });
        // The progress is set before the listener is attached, so no callback fires for this
        // initial value.
        brightSeekBar.setProgress(mBr);
        brightSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBr = progress;
            }
        });
        // Set before the listener for the same reason; showTime runs once at the end of inits
        // instead.
        lightDarSeekBar.setProgress(mDelay);
        lightDarSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDelay = progress;
                showTime();
            }
        });
        lightDarkZeroMinTv.setText("0" + getString(R.string.min));
        // This label follows the bar's maximum from the layout, not a fixed number.
        lightDar30MinTv.setText(lightDarSeekBar.getMax() + getString(R.string.min));
        mSounds = getResources().getStringArray(R.array.Pre_deposit_sounds);
        // An index outside the array shows an empty label instead of throwing.
        alarmSoundTv.setText(mSpk < mSounds.length ? mSounds[mSpk] : "");
        showSwitch();
        showTime();
    }

    /**
     * Colour and brightness only matter for a rule that turns the light on.
     */
    private void showSwitch() {
        // A rule that turns the light off locks the colour bar and the brightness bar and greys
        // their labels.
        boolean isOn = mSwitch == 1;
        lightEditRulesOnCb.setText(isOn ? R.string.on_lower : R.string.off_lower);
        lightColorBar.setIsTouch(isOn);
        brightSeekBar.setEnabled(isOn);
        int color = getResources().getColor(isOn ? R.color.colorText : R.color.colorGray);
        lightColorTv.setTextColor(color);
        lightBrightTv.setTextColor(color);
    }

    /**
     * Time, date (only while no weekday repeats), fade length and the time the fade completes.
     */
    private void showTime() {
        lightEditRulesTime.setText(StaticUtils.stringFormat("%02d:%02d", mHour, mMinute));
        lightEditRulesDate.setText(StaticUtils.stringFormat("%04d/%02d/%02d", mYear, mMonth, mDay));
        // The date row disappears as soon as any weekday is marked, because a repeating rule does
        // not use the date.
        lightEditRulesDate.setVisibility(mWeek.contains(1) ? View.GONE : View.VISIBLE);
        lightDarkTimeTv.setText(mDelay + getString(R.string.min));
        // Wraps past midnight; for example, 23:50 with a 20-minute fade gives (1430 + 20) % 1440 =
        // 10, shown as 00:10.
        int complete = (mHour * 60 + mMinute + mDelay) % (24 * 60);
        lightCompleteTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", complete / 60, complete % 60));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_edit_rules_time:
                showPicker(PickerViewTime.Type.HOURS_MINS, false);
                break;
            case R.id.light_edit_rules_date:
                showPicker(PickerViewTime.Type.YEAR_MONTH_DAY, true);
                break;
            case R.id.light_alarm_rl:
                Intent intent = new Intent(mContext, MelodyLightSettingAlertActivity.class);
                intent.putExtra("spk", mSpk);
                intent.putExtra("esi_Device_Info", mDeviceInfo);
                // Sends the current sound index; the choice comes back in onActivityResult under
                // the same request code.
                startActivityForResult(intent, MelodyLightSettingAlertActivity.REQUEST_CODE_SPK);
                StaticUtils.enterAnimation(mContext);
                break;
        }
    }

    private void showPicker(PickerViewTime.Type type, boolean isDate) {
        mPickerView = new PickerViewTime(this, type);
        if (isDate) {
            // The date picker is limited to mYear - 10 through mYear + 10.
            mPickerView.setRange(mYear - 10, mYear + 10);
        }
        // The picker takes a 0-based month, hence mMonth - 1.
        mPickerView.setTime(mYear, mMonth - 1, mDay, mHour, mMinute);
        mPickerView.setCyclic(true);
        mPickerView.setCancelable(true);
        // The date picker labels year, month and day; the time picker labels hours and minutes.
        mPickerView.setLable(mContext, isDate, isDate, isDate, !isDate, !isDate);
        mPickerView.setOnTimeSelectListener(date -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Only the fields of the open picker are copied, so choosing a time leaves the date
            // alone and the other way round.
            if (isDate) {
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
            }
            showTime();
        });
        mPickerView.setOnCancelListener(this);
        mPickerView.show();
    }

    @Override
    public void onCancelSelect(boolean isCancel) {
        mPickerView = null;
    }

    @Override
    public void onClickEditWeek(int position, int flag) {
        // position is the weekday index, Sunday first, and flag is 1 to repeat or 0 not to;
        // showTime then shows or hides the date row.
        mWeek.set(position, flag);
        showTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MelodyLightSettingAlertActivity.REQUEST_CODE_SPK && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to sound 0.
            mSpk = data.getIntExtra("spk", 0);
            alarmSoundTv.setText(mSounds[mSpk]);
        }
    }

    private void saveRule() {
        int day = 0;
        // A repeating rule sends minutes of the day; for example, 07:30 sends time 450 with day 0.
        int time = mHour * 60 + mMinute;
        if (!mWeek.contains(1)) {
            // one-off rule: must lie in the future
            Calendar chosen = Calendar.getInstance();
            chosen.set(mYear, mMonth - 1, mDay, mHour, mMinute);
            if (!chosen.after(Calendar.getInstance())) {
                StaticUtils.showCustomDialog(mContext, R.string.time_error);
                return;
            }
            day = StaticUtils.getDstOffsetTime(mYear, mMonth, mDay, mHour, mMinute, 0);
            time = 0;
        }
        // Add or edit is sent as 0 or 1, followed by the rule fields in this order and the encoded
        // day and time.
        RequestClient.editMelodyRule(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
                mIsAdd ? 0 : 1, mId, mEn, mR, mG, mB, mBr, mPoint, mSwitch, mDelay, mSpk, day, time, mWeek,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // A reply without "code" reads as 0 and is treated as a failure; 500 shows
                        // the device-offline message, and any other failure shows the general one.
                        int code = object.optInt("code");
                        if (code == 200) {
                            defaultFinish();
                        } else if (!mContext.isFinishing()) {
                            StaticUtils.showCustomDialog(mContext, code == 500 ? R.string.device_off_line : R.string.setting_failure);
                        }
                    }
                });
    }

    /**
     * Seek bar listener where only the progress matters.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
