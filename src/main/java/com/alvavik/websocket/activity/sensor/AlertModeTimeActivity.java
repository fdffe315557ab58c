/*
 * Edits the daily time window and weekday repeat of an AlarmModeBean passed in under the extra
 * "alert_mode_action", and hands it back as the activity result. inits decodes the bean's two
 * minute-of-day values into the startTime and endTime hour/minute pairs, and its weekday flags
 * into week and the seven check boxes. The two HOURS_MINS pickers then write confirmed picks back
 * into those arrays, and check box clicks refresh week. The title bar's right button runs
 * eventSave, which re-encodes both arrays into the bean and returns it with RESULT_OK.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlertModeTimeActivity extends BaseActivity implements PickerViewTime.OnCancelListener,
        View.OnClickListener {

    @BindView(R.id.add_new_scene_title)
    MyTitleBar                titleBar;
    private AlarmModeBean     mAlarmModeBean;
    private TextView          startTv;
    private TextView          endTv;
    private RelativeLayout    startLy;
    private RelativeLayout    endLy;
    /**
     * One 0/1 flag per check box in weekCb, at the same index; eventSave reads this array, not the
     * check boxes.
     */
    private Integer[]         week           = {0, 0, 0, 0, 0, 0, 0};
    /**
     * startTime and endTime each hold hour then minute, filled from the bean in inits and
     * afterwards by their picker's callback.
     */
    private int[]             startTime      = new int[2];
    private int[]             endTime        = new int[2];
    private CheckBox[]        weekCb         = new CheckBox[7];
    private PickerViewTime    startTimePv;
    private PickerViewTime    endTimePv;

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
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        initViews();
        initEvents();
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");
        // The bean keeps each bound as minutes since midnight: 510 gives 510 / 60 = 8 and 510 % 60
        // = 30, shown as 08:30. With any other list size both bounds stay 0 and show 00:00.
        if (mAlarmModeBean.getTime().size() == 2) {
            int time = (Integer) mAlarmModeBean.getTime().get(0);
            startTime[0] = time / 60;
            startTime[1] = time % 60;
            int endTime1 = (Integer) mAlarmModeBean.getTime().get(1);
            endTime[0] = endTime1 / 60;
            endTime[1] = endTime1 % 60;
        }
        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));
        // Assumes the bean's week list has at most 7 entries; slots it leaves unset stay 0 in
        // week.
        for (int i = 0; i < mAlarmModeBean.getWeek().size(); i++) {
            week[i] = (Integer) mAlarmModeBean.getWeek().get(i);
            weekCb[i].setChecked(week[i] == 1);
        }
        // time picker
        initTime();
        startTimePv.setCyclic(true);
        endTimePv.setCyclic(true);
        startTimePv.setCancelable(false);
        endTimePv.setCancelable(false);
        // time label
        setTimeLable();
    }

    @Override
    public void onCancelSelect(boolean isCancel) {
        // A dismissed picker may have been scrolled without confirming, so both are reset to the
        // last confirmed startTime and endTime before the next show.
        initTime();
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
            case R.id.add_new_scene_repeat_2:
            case R.id.add_new_scene_repeat_3:
            case R.id.add_new_scene_repeat_4:
            case R.id.add_new_scene_repeat_5:
            case R.id.add_new_scene_repeat_6:
            case R.id.add_new_scene_repeat_7:
                // Any of the seven boxes rereads all of them, so week matches every check box
                // after each click.
                eventWeek();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        startTv = (TextView) findViewById(R.id.add_new_scene_start_time);
        endTv = (TextView) findViewById(R.id.add_new_scene_end_time);
        startLy = (RelativeLayout) findViewById(R.id.add_new_scene_start_time_rl);
        endLy = (RelativeLayout) findViewById(R.id.add_new_scene_end_time_rl);
        // Index 0 holds the repeat_7 box and indices 1 to 6 hold repeat_1 to repeat_6, so week and
        // the bean's week list follow this order, not the id numbers.
        weekCb[0] = (CheckBox) findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = (CheckBox) findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = (CheckBox) findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = (CheckBox) findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = (CheckBox) findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = (CheckBox) findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = (CheckBox) findViewById(R.id.add_new_scene_repeat_6);
    }

    private void initEvents() {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (int i = 0; i < weekCb.length; i++)
            weekCb[i].setOnClickListener(this);
        // time picker
        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        // Each callback writes into the shared startTime or endTime array in place, which is how a
        // pick reaches eventSave.
        startTimePv.setOnTimeSelectListener(date -> setTime(startTv, startTime, date));
        endTimePv.setOnTimeSelectListener(date -> setTime(endTv, endTime, date));
        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);
    }

    private void setTimeLable() {
        // Only the last two of the five label flags are on, the same two fields that initTime
        // fills with hour and minute.
        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);
    }

    private void initTime() {
        // The first three fields are passed as 0; only the hour and minute slots carry stored
        // values.
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);
    }

    /**
     * Shows the picked date as HH:mm in tv and stores its hour of day (0 to 23) and minute in
     * time[0] and time[1]; time is the field array itself, so the change persists.
     */
    private void setTime(TextView tv, int[] time, Date date) {
        // set text
        tv.setText(StaticUtils.dateFormat("HH:mm").format(date));
        // set time
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        time[0] = cld.get(Calendar.HOUR_OF_DAY);
        time[1] = cld.get(Calendar.MINUTE);
    }

    private void eventWeek() {
        // Overwrites every flag from its check box, so a box toggled off goes back to 0.
        for (int i = 0; i < week.length; i++)
            week[i] = weekCb[i].isChecked() ? 1 : 0;
    }

    private void eventSave() {
        // w counts unset days; 7 means no weekday is chosen, so a dialog asks for one and no
        // result is returned.
        int w = 0;
        for (int i = 0; i < weekCb.length; i++)
            w += week[i] == 0 ? 1 : 0;
        if (w == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);

            return;
        }
        // intent
        List<Integer> time = new ArrayList<>();
        // Re-encodes as minutes since midnight, e.g. 08:30 becomes 8 * 60 + 30 = 510, the inverse
        // of the split in inits.
        time.add(startTime[0] * 60 + startTime[1]);
        time.add(endTime[0] * 60 + endTime[1]);
        mAlarmModeBean.setTime(time);
        ArrayList<Integer> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, week);
        mAlarmModeBean.setWeek(arrayList);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same key the bean arrived under, so the caller reads the result the way it sent
        // it.
        bundle.putParcelable("alert_mode_action", mAlarmModeBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        defaultFinish();
    }

}
