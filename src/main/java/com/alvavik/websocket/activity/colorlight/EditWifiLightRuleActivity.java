/*
 * Adds or edits one scheduled rule for a networked light. The intent extras say whether this is an
 * add, and they carry the device info and, when editing, the existing rule. inits picks which rows
 * to show from the device type. It then either seeds a new RuleBean from the current time and
 * device state or fills the controls from the passed rule, and only then attaches listeners. Check
 * boxes, seek bars, the date/time pickers and the theme chooser result all write into mRulebean
 * and the shared displayDate/displayTime lists. Saving turns the picked date and time into either
 * a daily minute-of-day value or a one-off day value, sends the rule through RequestClient, and
 * closes the screen on success.
 */
package com.alvavik.websocket.activity.colorlight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DensityUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own check-change, click and picker-cancel listener, so onCheckedChanged and
 * onClick dispatch on view id for every widget registered in initListener.
 */
public class EditWifiLightRuleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, PickerViewTime.OnCancelListener {

    @BindView(R.id.ivRightComplete)
    ImageView mIvRightComplete;
    @BindView(R.id.ivlLeftGoBack)
    ImageView mIvlLeftGoBack;
    @BindView(R.id.tvCenterTitle)
    TextView mTvCenterTitle;
    @BindView(R.id.light_color_rl)
    RelativeLayout mLightColorRl;
    @BindView(R.id.light_colortemp_rl)
    RelativeLayout mLightColortempRl;
    @BindView(R.id.light_br_rl)
    RelativeLayout mLightBrRl;
    @BindView(R.id.light_brightness_seek)
    SeekBar mLightBrightnessSeek;
    @BindView(R.id.light_temp_seek)
    SeekBar mLightTempSeek;
    @BindView(R.id.light_edit_rules_date)
    TextView mLightEditRulesDate;
    @BindView(R.id.light_edit_rules_time)
    TextView mLightEditRulesTime;
    @BindView(R.id.light_save_tv)
    TextView mLightSaveTv;
    @BindView(R.id.light_edit_power_cb)
    CheckBox mLightEditPowerCb;
    @BindView(R.id.light_temperature_num_tv)
    TextView mLightTemperatureNumTv;
    @BindView(R.id.light_brightening_num_tv)
    TextView mLightBrighteningNumTv;
    @BindView(R.id.light_brightening_finish_num_tv)
    TextView mLightBrighteningFinishNumTv;
    @BindView(R.id.light_brightening_seek)
    SeekBar mLightBrighteningSeek;
    @BindView(R.id.edit_rules_repeat_mon)
    CheckBox mEditRulesRepeatMon;
    @BindView(R.id.edit_rules_repeat_tue)
    CheckBox mEditRulesRepeatTue;
    @BindView(R.id.edit_rules_repeat_wed)
    CheckBox mEditRulesRepeatWed;
    @BindView(R.id.edit_rules_repeat_thu)
    CheckBox mEditRulesRepeatThu;
    @BindView(R.id.edit_rules_repeat_fri)
    CheckBox mEditRulesRepeatFri;
    @BindView(R.id.edit_rules_repeat_sat)
    CheckBox mEditRulesRepeatSat;
    @BindView(R.id.edit_rules_repeat_sun)
    CheckBox mEditRulesRepeatSun;
    @BindView(R.id.light_caise_tv)
    TextView mlightCaiseTv;
    /**
     * True when DeviceUtil reports type 6 for the device serial; it selects the colour badge row
     * instead of the temperature and brightness rows.
     */
    private boolean mIscaise;
    private int mBrightNum;
    /**
     * Ten colour-temperature steps the temperature seek bar moves between; for a rule edited
     * through that bar, its colour field holds one of these values.
     */
    int[] colorTempDisplayValue = new int[]{2700, 3000, 3300, 3600, 4000, 4500, 5000, 5500, 6000, 6500};
    private int mTempNum;
    private PickerViewTime timePv;
    private PickerViewTime datePv;
    /**
     * The rule being built or edited. Every control writes into it, it is handed to the theme
     * chooser, and it is the object sent on save.
     */
    private wifilightScheduleInfo.DataBeanM.RuleBean mRulebean;
    private boolean mIsadd;
    private WifiLightInfo mWifiInfo;
    /**
     * Request code for the theme chooser; onActivityResult accepts a result only when it comes
     * back with GOBACK_FROM_CAISE as the result code.
     */
    private static final int GOING_TO_CAISE = 6911;
    private static final int GOBACK_FROM_CAISE = 6922;
    /**
     * Rule returned by the theme chooser; only its colour, brightness and effect are copied into
     * mRulebean.
     */
    private wifilightScheduleInfo.DataBeanM.RuleBean mGuizebean;
    /**
     * Seven zeroed weekday flags used as a new rule's week, indexed Sunday at 0 through Saturday
     * at 6 to match onCheckedChanged.
     */
    private List<Integer> mLlist;
    private boolean mSunchecked;
    private boolean mMonchecked;
    private boolean mTuechecked;
    private boolean mWedchecked;
    private boolean mThuchecked;
    private boolean mFrichecked;
    private boolean mSatchecked;
    private String mRepeatdateString;
    private wifilightScheduleInfo.DataBeanM.RuleBean mNewRuleBean;
    /**
     * Date as [year, month 1–12, day] and time as [hour, minute], taken from the rule. The pickers
     * update them and setWifiLightSchedule reads them.
     */
    private List<Integer> displayDate;
    private List<Integer> displayTime;
    private String[] mNoRepeatStringSplit;

    @Override
    protected void getLayout() {
        setContentView(R.layout.edit_wifirule_activity);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.edit_rules);
        mIvRightComplete.setVisibility(View.GONE);
        mIvlLeftGoBack.setOnClickListener((v) -> defaultFinish());
    }

    @Override
    protected void inits() {

        // getExtras() must be non-null here; the "isscheduleadd" flag decides between add and edit
        // mode for the whole screen.
        mIsadd = getIntent().getExtras().getBoolean("isscheduleadd");
        mWifiInfo = (WifiLightInfo) getIntent().getExtras().getSerializable("WifiInfo");
        mIscaise = DeviceUtil.getDeviceType(mWifiInfo.getSn()) == 6;

        mLlist = new ArrayList<>();
        mLlist.add(0,0);
        mLlist.add(1,0);
        mLlist.add(2,0);
        mLlist.add(3,0);
        mLlist.add(4,0);
        mLlist.add(5,0);
        mLlist.add(6,0);

        // A colour device only gets the colour badge row; other devices get the temperature and
        // brightness seek rows instead.
        if (mIscaise) {
            mLightColorRl.setVisibility(View.VISIBLE);
            mLightColortempRl.setVisibility(View.GONE);
            mLightBrRl.setVisibility(View.GONE);
        } else {
            mLightColorRl.setVisibility(View.GONE);
            mLightColortempRl.setVisibility(View.VISIBLE);
            mLightBrRl.setVisibility(View.VISIBLE);
        }

        if (mIsadd) {

            mRulebean = new wifilightScheduleInfo.DataBeanM.RuleBean();
            initadddata();

        } else {
            // In edit mode the existing rule arrives serialized under "WifiLightSchedule" and is
            // edited in place.
            mRulebean = (wifilightScheduleInfo.DataBeanM.RuleBean) getIntent().getExtras().getSerializable("WifiLightSchedule");
            initchangedata();
        }

        // Listeners are attached only after the controls are filled. This keeps the setChecked and
        // setProgress calls above from firing onCheckedChanged or onProgressChanged and rewriting
        // the rule or labels during setup.
        initListener();
    }

    /**
     * Seeds a new rule with today's date and the current time, the device's current colour and
     * brightness, power off, no fade, no repeat days, and the device's longitude and latitude.
     */
    private void initadddata() {
        Calendar calendar = Calendar.getInstance();

        displayDate = mRulebean.getDisplayDate();
        displayTime = mRulebean.getDisplayTime();
        // Inserting at 0, 1, 2 fills the positions in order when the list starts empty; the month
        // is stored 1–12 because Calendar.MONTH is zero-based.
        displayDate.add(0, calendar.get(Calendar.YEAR));
        displayDate.add(1, calendar.get(Calendar.MONTH) + 1);
        displayDate.add(2, calendar.get(Calendar.DAY_OF_MONTH));
        displayTime.add(0, calendar.get(Calendar.HOUR_OF_DAY));
        displayTime.add(1, calendar.get(Calendar.MINUTE));

        // Zero-padded as four-digit year, two-digit month and two-digit day, so month 3 and day 5
        // show as "03/05".
        String data = StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2));
        mLightEditRulesDate.setText(data);
        String times = StaticUtils.stringFormat("%02d:%02d", displayTime.get(0), displayTime.get(1));

        mLightEditPowerCb.setChecked(false);
        mLightEditRulesTime.setText(times);
        // isOnOff mirrors the power box; the colour chooser opens only while it is true.
        isOnOff = false;

        int color = mWifiInfo.getData().getColor();

        // A new rule starts powered off, so a colour device shows the grey rounded badge.
        if (mIscaise) {
            changetoCorner(getResources().getColor(R.color.gray_round));
        }

        mLightTemperatureNumTv.setText(mWifiInfo.getData().getColor() + "");
        // When the device colour equals a step, the bar is set to index × 10, so 4000 (index 4)
        // gives progress 40; with no match the bar keeps its current position.
        for (int i = 0; i < colorTempDisplayValue.length; i++) {

            if (mWifiInfo.getData().getColor() == colorTempDisplayValue[i]) {
                mLightTempSeek.setProgress(i * 10);
            }
        }

        // The brightness listener stores progress 0 as 1, so a stored 1 is shown back as 0.
        if (mWifiInfo.getData().getBr() == 1) {

            mLightBrightnessSeek.setProgress(0);

        } else {
            mLightBrightnessSeek.setProgress(mWifiInfo.getData().getBr());
        }

        mLightBrighteningNumTv.setText("0");
        mLightBrighteningSeek.setProgress(0);
        // With no fade the brightening finish time is the start time itself.
        mLightBrighteningFinishNumTv.setText(times);

        mEditRulesRepeatMon.setChecked(false);
        mEditRulesRepeatTue.setChecked(false);
        mEditRulesRepeatWed.setChecked(false);
        mEditRulesRepeatThu.setChecked(false);
        mEditRulesRepeatFri.setChecked(false);
        mEditRulesRepeatSat.setChecked(false);
        mEditRulesRepeatSun.setChecked(false);

        // rule id: hour in the top byte, minute in the next, random low bits
        int id = displayTime.get(0) << 24 | displayTime.get(1) << 16 | (int)(Math.random() * 99);
        mRulebean.setId(id);
        mRulebean.setColor(mWifiInfo.getData().getColor());
        // The rule is enabled with the switch off; time stays 0 until save decides between a daily
        // or one-off rule.
        mRulebean.setEn(1);
        mRulebean.setSwitchX(0);
        mRulebean.setBr(mWifiInfo.getData().getBr());
        mRulebean.setTime(0);
        int day = (int) (System.currentTimeMillis() * 1000L);
        mRulebean.setDay(day);
        mRulebean.setFade(0);
        mRulebean.setWeek(mLlist);

        // Copies the device's longitude and latitude into the rule's data block.
        wifilightScheduleInfo.DataBeanM.RuleBean.DataBean dataBean = new wifilightScheduleInfo.DataBeanM.RuleBean.DataBean();
        dataBean.setLongX(mWifiInfo.getData().getData().getLongX());
        dataBean.setLat(mWifiInfo.getData().getData().getLat());
        mRulebean.setData(dataBean);
    }

    /**
     * Replaces the colour badge background with a solid fill and a 25dp corner radius converted to
     * pixels. This is used both for plain-colour rules and for the grey "off" look.
     */
    private void changetoCorner(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtils.dp2px(this.getApplicationContext(), 25.0f));
        mlightCaiseTv.setBackgroundDrawable(drawable);
    }

    /**
     * Fills the controls from an existing rule. A day value of 0 marks a repeating rule, whose
     * time field counts minutes since midnight.
     */
    private void initchangedata() {
        mLightEditPowerCb.setChecked(mRulebean.getSwitchX() != 0);
        mLightEditPowerCb.setText(mRulebean.getSwitchX() == 0 ? R.string.off : R.string.on);
        isOnOff = mRulebean.getSwitchX() != 0;
        displayDate = mRulebean.getDisplayDate();
        displayTime = mRulebean.getDisplayTime();
        if (mRulebean.getDay() == 0) {
            mLightEditRulesDate.setVisibility(View.GONE);
            int time = mRulebean.getTime();
            // For example, time 545 gives hour 9 and minute 5, shown unpadded as "9:5".
            int hour = time / 60;
            int minu = time % 60;
            mLightEditRulesTime.setText(hour + ":" + minu);

        } else {
            mLightEditRulesDate.setVisibility(View.VISIBLE);
            mLightEditRulesDate.setText(StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2)));
            mLightEditRulesTime.setText(StaticUtils.stringFormat("%02d:%02d", displayTime.get(0), displayTime.get(1)));
        }
        mLightTemperatureNumTv.setText(mRulebean.getColor() + "");
        for (int i = 0; i < colorTempDisplayValue.length; i++) {

            if (mRulebean.getColor() == colorTempDisplayValue[i]) {
                mLightTempSeek.setProgress(i * 10);
            }
        }

        // 6500 is the last step (index 9), so the loop sets 90. Forcing 100 matches the listener,
        // where progress 100 gives index 10 and value[9] = 6500.
        if (mRulebean.getColor() == 6500) {
            mLightTempSeek.setProgress(100);
        }
        // Fade is stored in seconds and shown in whole minutes, so 600 shows as "10".
        mLightBrighteningNumTv.setText(mRulebean.getFade() / 60 + "");

        if (mRulebean.getDay() == 0) {

            List<Integer> displayTime = mRulebean.getDisplayTime();
            // Finish time is the start minute-of-day plus the fade minutes; 7:30 with a 900-second
            // fade gives 450 + 15 = 465, shown as "07:45".
            int minutude = displayTime.get(0) * 60 + displayTime.get(1) + mRulebean.getFade() / 60;
            int hour = minutude /  60;
            int minute = minutude % 60;

            mLightBrighteningFinishNumTv.setText(String.format("%02d:%02d", hour, minute));

        } else {
            List<Integer> displayTime = mRulebean.getDisplayTime();
            int minutude = displayTime.get(0) * 60 + displayTime.get(1) + mRulebean.getFade() / 60;
            int hour = minutude /  60;
            int minute = minutude % 60;

            mLightBrighteningFinishNumTv.setText(String.format("%02d:%02d", hour, minute));
        }

        // Maps fade seconds onto the 0–100 bar over a 1800-second span, so 900 s gives 50; the
        // listener maps back with 30 × progress / 100 minutes.
        mLightBrighteningSeek.setProgress(mRulebean.getFade() * 100 / 1800);

        if (mRulebean.getBr() == 1) {
            mLightBrightnessSeek.setProgress(0);
        } else {
            mLightBrightnessSeek.setProgress(mRulebean.getBr());
        }
        // Effect 0 is a plain colour, painted with the rule colour when powered on and grey when
        // off. Effects 1–4 each show their own drawable, and any other value leaves the badge
        // unchanged.
        if (mRulebean.getEffect() == 0) {
            if (isOnOff) {
                changetoCorner(togetLocaluseColor(mRulebean.getColor()));
            } else {
                changetoCorner(getResources().getColor(R.color.gray_round));
            }

        } else if (mRulebean.getEffect() == 1) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.daylight_bg));

        } else if (mRulebean.getEffect() == 2) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.color_cycle_bg));

        } else if (mRulebean.getEffect() == 3) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.candle_bg));

        } else if (mRulebean.getEffect() == 4) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.strobe_bg));
        }
        // Week slots run Sunday at 0 to Saturday at 6; any nonzero value checks that day's box.
        mEditRulesRepeatSun.setChecked(mRulebean.getWeek().get(0) != 0);
        mEditRulesRepeatMon.setChecked(mRulebean.getWeek().get(1) != 0);
        mEditRulesRepeatTue.setChecked(mRulebean.getWeek().get(2) != 0);
        mEditRulesRepeatWed.setChecked(mRulebean.getWeek().get(3) != 0);
        mEditRulesRepeatThu.setChecked(mRulebean.getWeek().get(4) != 0);
        mEditRulesRepeatFri.setChecked(mRulebean.getWeek().get(5) != 0);
        mEditRulesRepeatSat.setChecked(mRulebean.getWeek().get(6) != 0);

    }

    private void initListener() {

        mLightEditPowerCb.setOnCheckedChangeListener(this);
        mEditRulesRepeatMon.setOnCheckedChangeListener(this);
        mEditRulesRepeatTue.setOnCheckedChangeListener(this);
        mEditRulesRepeatWed.setOnCheckedChangeListener(this);
        mEditRulesRepeatThu.setOnCheckedChangeListener(this);
        mEditRulesRepeatFri.setOnCheckedChangeListener(this);
        mEditRulesRepeatSat.setOnCheckedChangeListener(this);
        mEditRulesRepeatSun.setOnCheckedChangeListener(this);

        // Brightness bar: progress 0 is stored as 1, so the stored brightness never drops below 1.
        mLightBrightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress == 0) {

                    mRulebean.setBr(1);
                } else {
                    mRulebean.setBr(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLightTempSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Step index is progress / 10, shifted down by one above zero. Progress 0–19 both
                // give 2700, 20–29 give 3000, and 100 gives 6500.
                int mIndex = progress / 10;

                if (mIndex == 0) {
                    mTempNum = colorTempDisplayValue[0];
                } else {
                    mTempNum = colorTempDisplayValue[mIndex - 1];
                }

                mLightTemperatureNumTv.setText(mTempNum + "");

                if (mIsadd) {

                    mRulebean.setColor(mTempNum);

                } else {

                    mRulebean.setColor(mTempNum);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLightBrighteningSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Bar progress 0–100 maps to 0–30 fade minutes with integer division, so 50 gives
                // 15 and 99 gives 29.
                mBrightNum = 30 * progress / 100;
                mLightBrighteningNumTv.setText(mBrightNum + "");
                if (mIsadd) {

                    // The rule stores fade in seconds, so the minute count is multiplied by 60.
                    mRulebean.setFade(mBrightNum * 60);

                    // In add mode the finish time comes from the picked time plus fade minutes,
                    // wrapped past midnight. For example, 23:50 plus 20 gives 1450, minus 1440
                    // leaves 10, shown as "00:10".
                    int num = displayTime.get(0) * 60 + displayTime.get(1) + mBrightNum;

                    if (num > 24 * 60) {

                        int i = num - 24 * 60;
                        int hour = i / 60;
                        int minu = i % 60;

                        if (hour > 9) {
                            mLightBrighteningFinishNumTv.setText(hour + ":" + minu);

                        } else if (minu > 9) {
                            mLightBrighteningFinishNumTv.setText("0" + hour + ":" + minu);
                        } else {
                            mLightBrighteningFinishNumTv.setText("0" + hour + ":" + "0" + minu);
                        }
                    } else {

                        int hour = num / 60;
                        int minu = num % 60;

                        if (hour > 9) {
                            mLightBrighteningFinishNumTv.setText(hour + ":" + minu);

                        } else if (minu > 9) {
                            mLightBrighteningFinishNumTv.setText("0" + hour + ":" + minu);

                        } else {
                            mLightBrighteningFinishNumTv.setText("0" + hour + ":" + "0" + minu);
                        }

                    }

                } else {

                    // In edit mode the finish label is recomputed by isRepead, which reads the
                    // rule's stored time or day rather than displayTime.
                    mRulebean.setFade(mBrightNum * 60);

                    isRepead(mBrightNum);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Save, date, time and colour-row taps are all routed to onClick.
        mLightSaveTv.setOnClickListener(this);

        mLightEditRulesDate.setOnClickListener(this);
        mLightEditRulesTime.setOnClickListener(this);
        mLightColorRl.setOnClickListener(this);

    }

    /**
     * The power box goes to setChecked. Each weekday box writes 1 or 0 into its week slot (Sunday
     * 0 … Saturday 6) and then refreshes whether the one-off date row is visible.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.light_edit_power_cb:
                setChecked(isChecked);
                break;
            case R.id.edit_rules_repeat_mon:
                mRulebean.getWeek().set(1,isChecked ? 1 : 0);
                mMonchecked = isChecked;
                eventweek(isChecked);

                break;

            case R.id.edit_rules_repeat_thu:
                mRulebean.getWeek().set(4,isChecked?1:0);
                mThuchecked = isChecked;

                eventweek(isChecked);
                break;

            case R.id.edit_rules_repeat_tue:
                mRulebean.getWeek().set(2,isChecked?1:0);
                mTuechecked = isChecked;
                eventweek(isChecked);

                break;

            case R.id.edit_rules_repeat_wed:
                mRulebean.getWeek().set(3,isChecked?1:0);
                mWedchecked = isChecked;
                eventweek(isChecked);

                break;

            case R.id.edit_rules_repeat_fri:
                mRulebean.getWeek().set(5,isChecked?1:0);
                mFrichecked = isChecked;
                eventweek(isChecked);

                break;

            case R.id.edit_rules_repeat_sat:
                mRulebean.getWeek().set(6,isChecked?1:0);
                mSatchecked = isChecked;
                eventweek(isChecked);

                break;
            case R.id.edit_rules_repeat_sun:
                mRulebean.getWeek().set(0,isChecked?1:0);
                mSunchecked = isChecked;
                eventweek(isChecked);

                break;
            default:
                break;

        }

    }

    // a one-off date is only shown when no weekday repeat is selected
    private void eventweek(boolean isChecked) {
        if(mEditRulesRepeatMon.isChecked() || mEditRulesRepeatTue.isChecked() || mEditRulesRepeatWed.isChecked() || mEditRulesRepeatThu.isChecked() || mEditRulesRepeatFri.isChecked() || mEditRulesRepeatSat.isChecked() || mEditRulesRepeatSun.isChecked()){
            // Hiding the date row also switches saving into daily mode, because
            // setWifiLightSchedule decides by this view's visibility.
            mLightEditRulesDate.setVisibility(View.GONE);
        }else {
            mLightEditRulesDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Power state of the rule being edited; it gates the colour chooser and picks between the rule
     * colour and grey for the badge.
     */
    private boolean isOnOff = false;

    /**
     * Writes the switch value into the rule, updates the box label, and repaints the badge with
     * the rule colour made opaque when on, or grey when off.
     */
    private void setChecked(boolean isChecked) {

        mRulebean.setSwitchX(isChecked ? 1 : 0);
        mLightEditPowerCb.setText(getText(isChecked ? R.string.on_lower : R.string.off_lower));
        if (isChecked) {
            isOnOff = true;

            changetoCorner(togetLocaluseColor(mRulebean.getColor()));

        } else {

            isOnOff = false;
            changetoCorner(getResources().getColor(R.color.gray_round));
        }
    }

    /**
     * Computes the finish label in edit mode. For a daily rule it adds the fade minutes to the
     * stored minute-of-day and converts to seconds, wrapping past 24 hours. For example, time 1430
     * plus 20 gives 87000 s; minus 86400 leaves 600 s, which is hour 0, minute 10. Exactly 86400 s
     * shows "00:00".
     */
    private void isRepead(int mBrightNum) {

        if (mRulebean.getDay() == 0) {

            int num = mRulebean.getTime() + mBrightNum;

            num = num * 60;

            if ((num) > 24 * 60 * 60) {

                int i = num - 24 * 60 * 60;

                int hour = i / 60 / 60;

                int minuP = i % 3600;
                int minu = minuP / 60;

                if (minu > 9) {

                    mLightBrighteningFinishNumTv.setText(hour + ":" + minu);
                } else if (minu > 9) {

                    mLightBrighteningFinishNumTv.setText("0" + hour + ":" + minu);
                } else {

                    mLightBrighteningFinishNumTv.setText("0" + hour + ":" + "0" + minu);
                }

            } else if (num == 24 * 60 * 60) {
                mLightBrighteningFinishNumTv.setText("00:00");

            } else if (num < 24 * 60 * 60) {

                int hour = num / 60 / 60;

                int minuP = num % 3600;
                int minu = minuP / 60;

                if (minu > 9) {

                    mLightBrighteningFinishNumTv.setText(hour + ":" + minu);
                } else if (minu > 9) {

                    mLightBrighteningFinishNumTv.setText("0" + hour + ":" + minu);
                } else {

                    mLightBrighteningFinishNumTv.setText(hour + ":" + "0" + minu);
                }
            }

        } else {

            // For a one-off rule it adds the fade in seconds to the stored day value, then cuts
            // the hour from characters 11–12 and the minute from characters 14–15 of the string
            // StaticUtils.getRealTime returns.
            String mTrueTimeTwo = StaticUtils.getRealTime(mRulebean.getDay() + mBrightNum * 60);

            String hour = mTrueTimeTwo.substring(11, 13);
            String min = mTrueTimeTwo.substring(14, 16);

            mLightBrighteningFinishNumTv.setText(hour + ":" + min);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The colour chooser opens only while the rule is powered on. It receives the serial,
            // the add flag and the current rule, and its answer comes back through
            // onActivityResult.
            case R.id.light_color_rl:

                if (isOnOff) {
                    Intent OpenOrCloseRulefirstIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", mWifiInfo.getSn());
                    bundle.putBoolean("isAdd", mIsadd);
                    bundle.putSerializable("guizebean", mRulebean);

                    OpenOrCloseRulefirstIntent.putExtras(bundle);
                    OpenOrCloseRulefirstIntent.setClass(mContext, ChooseThemeActivity.class);
                    startActivityForResult(OpenOrCloseRulefirstIntent, GOING_TO_CAISE);
                    StaticUtils.enterAnimation(mContext);
                }

                break;

            case R.id.light_edit_rules_date:
                // Each tap builds a fresh picker seeded from the rule's display date and time;
                // onCancelSelect drops the reference again.
                initDatePickerView();
                datePv.show();
                break;
            case R.id.light_edit_rules_time:
                initPickerView();
                timePv.show();
                break;

            case R.id.light_save_tv:

                setWifiLightSchedule();

                break;

            default:
                break;
        }

    }

    /**
     * Only a chooser result with both matching codes is applied. data must then be non-null and
     * carry "guizebean", from which colour and brightness are always copied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (GOING_TO_CAISE == requestCode && resultCode == GOBACK_FROM_CAISE) {

            mGuizebean = (wifilightScheduleInfo.DataBeanM.RuleBean) data.getSerializableExtra("guizebean");
            mRulebean.setColor(mGuizebean.getColor());
            mRulebean.setBr(mGuizebean.getBr());
            // Effect 0 repaints the badge with the returned colour made opaque and resets the
            // effect; other effects go through setanotherPic.
            if (mGuizebean.getEffect() == 0) {

                changetoCorner(togetLocaluseColor(mGuizebean.getColor()));

                mRulebean.setEffect(0);
            } else {

                setanotherPic(mGuizebean);
            }

        }

    }

    /**
     * Effects 1–4 each set their drawable and copy the effect into the rule; any other value
     * changes neither the badge nor the rule.
     */
    private void setanotherPic(wifilightScheduleInfo.DataBeanM.RuleBean guizebean) {
        if (guizebean.getEffect() == 1) {

            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.daylight_bg));
            mRulebean.setEffect(1);

        } else if (guizebean.getEffect() == 2) {

            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.color_cycle_bg));
            mRulebean.setEffect(2);

        } else if (guizebean.getEffect() == 3) {

            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.candle_bg));
            mRulebean.setEffect(3);

        } else if (guizebean.getEffect() == 4) {

            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.strobe_bg));
            mRulebean.setEffect(4);
        }
    }

    /**
     * Validates and sends the rule. A visible date row means a one-off rule, which must lie after
     * now; otherwise the rule repeats daily at a minute-of-day time.
     */
    private void setWifiLightSchedule() {

        Calendar nowCalendar=Calendar.getInstance();
        Calendar youserCalendar=Calendar.getInstance();

        // Calendar months are zero-based, so the stored 1–12 month is reduced by one.
        youserCalendar.set(displayDate.get(0),displayDate.get(1)-1,displayDate.get(2),displayTime.get(0),displayTime.get(1));

        // isShown is true only when the date row and all its ancestors are visible. A one-off time
        // not after now shows the time error and aborts without sending.
        if(mLightEditRulesDate.isShown()){
            if(!youserCalendar.after(nowCalendar)){
                StaticUtils.showCustomDialog(mContext,R.string.time_error);
                return;
            }
        }

        if (mLightEditRulesDate.getVisibility() == View.GONE) {

            // Daily rule: day is 0 and time is minutes since midnight, so 7:30 becomes 450.
            mRulebean.setDay(0);
            int min = displayTime.get(0) * 60 + displayTime.get(1);
            mRulebean.setTime(min);

        } else {

            mRulebean.setTime(0);
            // One-off rule: time is 0, and day comes from StaticUtils.getDstOffsetTime for the
            // picked date and time with seconds set to 0.
            int day = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1),
                    00);
            mRulebean.setDay(day);
        }

        // The request carries 1 for editing an existing rule and 0 for adding a new one.
        boolean isEdit = !mIsadd;

        RequestClient.editWifiRule(mContext, 1, mRulebean,mWifiInfo.getSn(), isEdit?1:0, new RequestCallback<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) throws JSONException {

                // On success the screen closes. Otherwise code 500 shows the offline dialog and
                // any other code the generic failure dialog; dialogs are skipped once the activity
                // is finishing.
                if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                    defaultFinish();

                } else {
                    int code = response.optInt("code");
                    if (!mContext.isFinishing()) {
                        if (500 == code) {
                            StaticUtils.showCustomDialog(mContext, R.string.device_off_line);
                        } else {
                            StaticUtils.showCustomDialog(mContext, R.string.setting_failure);
                        }
                    }
                }
            }

        });

    }

    /**
     * Date picker limited to ten years either side of the current year. The picked date rewrites
     * the date text as yyyy/MM/dd and stores the month back as 1–12.
     */
    private void initDatePickerView() {
        datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        int yearInit = calendar.get(Calendar.YEAR);
        datePv.setRange(yearInit - 10, yearInit + 10);
        datePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));
        datePv.setCyclic(true);
        datePv.setCancelable(true);
        datePv.setLable(mContext, true, true, true, false, false);

        datePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mLightEditRulesDate.setText(StaticUtils.dateFormat("yyyy/MM/dd").format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                displayDate.set(0, calendar.get(Calendar.YEAR));
                displayDate.set(1, calendar.get(Calendar.MONTH)+1);
                displayDate.set(2, calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        datePv.setOnCancelListener(this);

    }

    /**
     * Time picker seeded from the rule's display date and time; a selection rewrites the time text
     * as HH:mm and stores the 24-hour hour and minute in displayTime.
     */
    private void initPickerView() {
        int zone = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        if (mIsadd) {

            timePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));

        } else {
            timePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));
        }
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setLable(mContext, false, false, false, true, true);
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mLightEditRulesTime.setText(StaticUtils.dateFormat("HH:mm").format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                displayTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                displayTime.set(1, calendar.get(Calendar.MINUTE));
            }
        });
        timePv.setOnCancelListener(this);

    }

    /**
     * Called when a picker is cancelled; both picker references are dropped, which is harmless
     * because onClick builds a new one on every tap.
     */
    @Override
    public void onCancelSelect(boolean isCancel) {
        datePv = null;
        timePv = null;
    }

    // packs the colour as 0x01RRGGBB for the device
    private int togetsendnetColor(int localcolor) {

        // The alpha byte is replaced by 0x01, so 0x80FF8000 becomes 0x01FF8000.
        int realcolor = 0x1000000 | (Color.red(localcolor) << 16 | Color.green(localcolor) << 8 | Color.blue(localcolor));

        return realcolor;
    }

    /**
     * Rebuilds the colour with alpha forced to 255 so stored values display opaque; 0x01FF0000
     * becomes 0xFFFF0000.
     */
    private int togetLocaluseColor(int color){

        int girintcolor = Color.argb(255,Color.red(color),Color.green(color),Color.blue(color));

        return girintcolor;
    }
}
