/*
 * Edits the time window and repeat days of the automation passed in the intent, then hands the
 * same object back to the caller. inits binds the views and builds the two hour-and-minute pickers
 * before it reads the "automation" extra. It turns the extra's minutes since midnight into
 * hour/minute pairs and its week flags into the week array and the checkboxes. Picker choices and
 * checkbox clicks update those arrays in place. eventSave, reached from the right title button,
 * writes them back and returns RESULT_OK. The left button calls defaultFinish without setting a
 * result.
 */
package com.alvavik.websocket.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 描述: 添加情景计时器
 */
public class AutomationEditTimeActivity extends BaseActivity implements View.OnClickListener, PickerViewTime.OnCancelListener {

    @BindView(R.id.add_new_scene_title)
    MyTitleBar titleBar;

    private TextView startTv, endTv;
    private RelativeLayout startLy, endLy;
    /**
     * Holds one flag per checkbox, at the same index as weekCb: 1 for checked and 0 for unchecked.
     */
    private Integer[] week = new Integer[7];
    /**
     * Each array is a pair of hour and minute, which setTime overwrites in place.
     */
    private int[] startTime = new int[2], endTime = new int[2];
    private CheckBox[] weekCb = new CheckBox[7];

    private AutomationBean mAutomationBean;

    private PickerViewTime startTimePv, endTimePv;
    private List<Integer> weeks, times;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_scene_time);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // The views and pickers must exist first, because the code below sets text on startTv and
        // endTv and initTime positions the pickers.
        initViews();
        initEvents();
        // The extra must be present and must hold at least two time entries, start then end, each
        // counted in minutes since midnight.
        mAutomationBean = getIntent().getParcelableExtra("automation");
        weeks = mAutomationBean.getWeek();
        times = mAutomationBean.getTime();
        // 初始化选择的时间
        startTime[0] = times.get(0) / 60;
        // For example, 510 gives hour 8 and minute 30, which is shown as 08:30.
        startTime[1] = times.get(0) % 60;
        endTime[0] = times.get(1) / 60;
        endTime[1] = times.get(1) % 60;
        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));
        // 设置周
        for (int i = 0; i < weeks.size(); i++) {
            week[i] = weeks.get(i);
            weekCb[i].setChecked(week[i] == 1);
        }
        initTime();
        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_scene_start_time_rl:
                startTimePv.show();
                break;
            case R.id.add_new_scene_end_time_rl:
                endTimePv.show();
                break;
            case R.id.add_new_scene_repeat_1:
                eventWeek(1);
                break;
            case R.id.add_new_scene_repeat_2:
                eventWeek(2);
                break;

            case R.id.add_new_scene_repeat_3:
                eventWeek(3);
                break;
            case R.id.add_new_scene_repeat_4:
                eventWeek(4);
                break;
            case R.id.add_new_scene_repeat_5:
                eventWeek(5);
                break;
            case R.id.add_new_scene_repeat_6:
                eventWeek(6);
                break;
            case R.id.add_new_scene_repeat_7:
                // The repeat_7 checkbox is stored at index 0, matching initViews, while repeat_1
                // to repeat_6 use indexes 1 to 6.
                eventWeek(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelSelect(boolean cancel) {
        // After a cancel, both pickers are set back to the last confirmed start and end times.
        initTime();
    }

    private void initViews() {
        startTv = findViewById(R.id.add_new_scene_start_time);
        endTv = findViewById(R.id.add_new_scene_end_time);
        startLy = findViewById(R.id.add_new_scene_start_time_rl);
        endLy = findViewById(R.id.add_new_scene_end_time_rl);
        weekCb[0] = findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = findViewById(R.id.add_new_scene_repeat_6);
    }

    private void initEvents() {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (int i = 0; i < weekCb.length; i++) {
            weekCb[i].setOnClickListener(this);
        }
        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        // Each listener passes its own text view and time array, so one setTime serves both
        // pickers.
        startTimePv.setOnTimeSelectListener(date -> setTime(startTv, startTime, date));
        endTimePv.setOnTimeSelectListener(date -> setTime(endTv, endTime, date));
        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);
    }

    // 选择周
    private void eventWeek(int i) {
        // A CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // state.
        week[i] = weekCb[i].isChecked() ? 1 : 0;
    }

    // 设置时间
    private void setTime(TextView tv, int[] time, Date date) {
        tv.setText(StaticUtils.dateFormat("HH:mm").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        time[0] = calendar.get(Calendar.HOUR_OF_DAY);
        time[1] = calendar.get(Calendar.MINUTE);
    }

    private void initTime() {
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);
    }

    /**
     * A save is refused only when all seven flags are zero; the screen then stays open with a
     * prompt.
     */
    private void eventSave() {
        Integer[] weekValues = this.week;
        int k = 0;
        for (Integer i : weekValues) {
            if (i == 0) k++;
        }
        if (k == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
        } else {
            List<Integer> times1 = new ArrayList<>();
            // Converts each time back to minutes since midnight, for example 8 * 60 + 30 = 510,
            // start first, in the order that inits reads them.
            times1.add(startTime[0] * 60 + startTime[1]);
            times1.add(endTime[0] * 60 + endTime[1]);
            mAutomationBean.setTime(times1);
            List<Integer> weekList = new ArrayList<>();
            // The list keeps the array order, so index 0 is the repeat_7 flag.
            Collections.addAll(weekList, week);
            mAutomationBean.setWeek(weekList);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result uses the same key as the incoming extra and carries the received object,
            // with only its time and week replaced.
            bundle.putParcelable("automation", mAutomationBean);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            this.defaultFinish();
        }
    }
}
