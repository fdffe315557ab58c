/*
 * Edits one alarm in a ClockModeBean (its time, repeat days, light color and ring) and saves the
 * whole alarm list in one setClockMode request. inits picks the alarm by the "POSITION" extra.
 * When that position is past the list's end, it instead appends a new alarm set to the current
 * time and hides delete. The pickers, boxes and color views write into that alarm, and eventSave
 * reads the time back before sending. Delete removes the alarm, sends the shorter list and puts
 * the alarm back if the request fails; on success the updated bean goes back to the caller.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.volley.VolleyError;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.ClockModeBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditClockModeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_clock_title)
    MyTitleBar titleBar;
    /**
     * These four arrays of eight line up by index with the color views. selectColor holds the
     * color value stored in the alarm, selectYes and selectNo hold the images for a chosen or
     * unchosen color, and color marks which one is chosen.
     */
    private ImageView[] colorIv = new ImageView[8];
    //每个颜色对应的资源文件
    private int[] selectColor = new int[8];
    private int[] selectYes = new int[8];
    private int[] selectNo = new int[8];
    private boolean[] color = new boolean[8];

    private RelativeLayout lainRl;
    private TextView lainTv;
    private TextView deleteBt;
    /**
     * Index 0 holds the repeat_7 box and indexes 1 to 6 hold repeat_1 to repeat_6; the same index
     * is used in the alarm's week list.
     */
    private CheckBox[] weekCb = new CheckBox[7];
    private NumberPicker hourNp;
    private NumberPicker minNp;
    private String[] ringArray;
    private String sn;
    private ClockModeBean clockModeBean;
    private ClockModeBean.AlarmBean alarmBean;


    /**
     * Has the value 1 that the ring screen request and onActivityResult use as a literal.
     */
    public static final int REQUEST_ALARM_BEAN = 1;
    public static final String SPK = "SPK";


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_edit_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        initViews();
        initEvents();
        clockModeBean = getIntent().getParcelableExtra("CLOCK_MODE_BEAN");
        sn = getIntent().getStringExtra("sn");
        position = getIntent().getIntExtra("POSITION", 0);
        ringArray = getResources().getStringArray(R.array.sensor_ring);
        // A position past the list means a new alarm. It starts at the current time in minutes
        // since midnight (14:05 gives 845) and is appended at once so setClockMode sends it with
        // the others. It has nothing to delete, so the delete button and mView are hidden.
        if (position < clockModeBean.getAlarm().size()) {
            alarmBean = clockModeBean.getAlarm().get(position);
        } else {
            alarmBean = new ClockModeBean.AlarmBean();
            Calendar calendar = Calendar.getInstance();
            alarmBean.setTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
            clockModeBean.getAlarm().add(alarmBean);
            deleteBt.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
        // Must run after alarmBean is chosen, because it reads the alarm's time.
        initNumberPicker();
        // Expects at most seven week entries; a value of 1 checks the box at the same index.
        for (int i = 0; i < alarmBean.getWeek().size(); i++) {
            weekCb[i].setChecked(alarmBean.getWeek().get(i) == 1);
        }
        for (int i = 0; i < colorIv.length; i++) {
            // Index i reads the i-th id after a fixed base, so the tables depend on those
            // resources being consecutive and in the same order as the color views. If the stored
            // color equals none of the values, all eight views stay unselected.
            selectColor[i] = getResources().getColor(2131099801 + i);
            selectYes[i] = 2131231512 + i;
            selectNo[i] = 2131231520 + i;
            colorIv[i].setImageResource(selectNo[i]);
            if (alarmBean.getColor() == selectColor[i]) {
                color[i] = true;
                int resId = color[i] ? selectYes[i] : selectNo[i];
                colorIv[i].setImageResource(resId);
            }
        }
        // If the stored value is past the end of the ring array, the ring label is left unchanged.
        if (alarmBean.getShowSpk() < ringArray.length) {
            lainTv.setText(ringArray[alarmBean.getShowSpk()]);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_1:
            case R.id.color_2:
            case R.id.color_3:
            case R.id.color_4:
            case R.id.color_5:
            case R.id.color_6:
            case R.id.color_7:
            case R.id.color_8:
                // The tag is parsed as the index into the color tables. A tag outside 0 to 7
                // matches no view, so all of them show as unselected.
                int id = Integer.parseInt(v.getTag().toString());
                setColorIv(id);
                break;
            case R.id.edit_clock_repeat_1:
            case R.id.edit_clock_repeat_2:
            case R.id.edit_clock_repeat_3:
            case R.id.edit_clock_repeat_4:
            case R.id.edit_clock_repeat_5:
            case R.id.edit_clock_repeat_6:
            case R.id.edit_clock_repeat_7:
                // The tag is used directly as the index into weekCb and the week list, so each
                // box's tag must equal its place in weekCb.
                int wId = Integer.parseInt(v.getTag().toString());
                eventWeek(wId);
                break;
            case R.id.edit_clock_lain_rl:
                // This changes the activity's own intent. Later getIntent calls, including the one
                // that builds the result in setClockMode, therefore see the ring screen class and
                // these extras too.
                Intent intent = getIntent();
                intent.setClass(this, ClockModeRingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SPK, alarmBean.getShowSpk());
                bundle.putString("sn", sn);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.edit_clock_mode_delete:
                eventDelete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // data is read only on RESULT_OK, when the ring screen has returned a result.
            if (resultCode == RESULT_OK) {
                int spk = data.getIntExtra(SPK, 0);
                alarmBean.setSpk(spk);
                // The label is redrawn from getShowSpk after setSpk has stored the returned value.
                lainTv.setText(ringArray[alarmBean.getShowSpk()]);
            }
        }
    }

    private void initViews() {
        View includeView = findViewById(R.id.edit_clock_night_light_color_include);
        for (int i = 0; i < colorIv.length; i++) {
            // Relies on color_1 to color_8 having consecutive ids, looked up inside the included
            // color layout.
            colorIv[i] = includeView.findViewById(R.id.color_1 + i);
        }
        hourNp = findViewById(R.id.edit_clock_hour);
        minNp = findViewById(R.id.edit_clock_min);
        weekCb[0] = findViewById(R.id.edit_clock_repeat_7);
        weekCb[1] = findViewById(R.id.edit_clock_repeat_1);
        weekCb[2] = findViewById(R.id.edit_clock_repeat_2);
        weekCb[3] = findViewById(R.id.edit_clock_repeat_3);
        weekCb[4] = findViewById(R.id.edit_clock_repeat_4);
        weekCb[5] = findViewById(R.id.edit_clock_repeat_5);
        weekCb[6] = findViewById(R.id.edit_clock_repeat_6);
        lainRl = findViewById(R.id.edit_clock_lain_rl);
        lainTv = findViewById(R.id.edit_clock_lain_value);
        deleteBt = findViewById(R.id.edit_clock_mode_delete);

    }

    private void initEvents() {
        for (ImageView imageView : colorIv) {
            imageView.setOnClickListener(this);
        }
        for (CheckBox aWeekCb : weekCb) {
            aWeekCb.setOnClickListener(this);
        }
        lainRl.setOnClickListener(this);
        deleteBt.setOnClickListener(this);
    }

    /**
     * The pickers show two-digit labels for hours 0 to 23 and minutes 0 to 59. The alarm's minute
     * count is split with / and %, so 450 shows 07 and 30.
     */
    private void initNumberPicker() {
        String[] hourArray = new String[24];
        for (int i = 0; i < hourArray.length; i++) {
            hourArray[i] = StaticUtils.stringFormat("%02d", i);
        }
        hourNp.setDisplayedValues(hourArray);
        hourNp.setMinValue(0);
        hourNp.setMaxValue(hourArray.length - 1);
        hourNp.setValue(alarmBean.getTime() / 60);

        String[] minArray = new String[60];
        for (int i = 0; i < minArray.length; i++) {
            minArray[i] = StaticUtils.stringFormat("%02d", i);
        }
        minNp.setDisplayedValues(minArray);
        minNp.setMinValue(0);
        minNp.setMaxValue(minArray.length - 1);
        minNp.setValue(alarmBean.getTime() % 60);
    }

    private void eventWeek(int weekId) {
        // Reads the box's state after the click has toggled it, and stores 1 or 0 at the same
        // index in the week list.
        alarmBean.getWeek().set(weekId, weekCb[weekId].isChecked() ? 1 : 0);
    }

    private void eventSave() {
        // The time is taken from the pickers only on save; 7 and 30 give 7 * 60 + 30 = 450. en is
        // set to 1, so a saved alarm is sent enabled. Flag 0 means a failed save restores nothing,
        // and the fresh bean passed with it is not used.
        alarmBean.setTime(hourNp.getValue() * 60 + minNp.getValue());
        alarmBean.setEn(1);
        setClockMode(0, sn, clockModeBean.getAlarm(), 0, new ClockModeBean.AlarmBean());
    }

    private void setColorIv(int i) {
        for (int k = 0; k < colorIv.length; k++) {
            // Only the tapped index is marked chosen and writes its color value into the alarm;
            // every other view is reset to unchosen.
            if (k == i) {
                color[i] = true;
                int resId = color[i] ? selectYes[i] : selectNo[i];
                colorIv[i].setImageResource(resId);
                alarmBean.setColor(selectColor[i]);
            } else {
                color[k] = false;
                colorIv[k].setImageResource(selectNo[k]);
            }
        }
    }

    /**
     * Here position and alarmBean are the parameters, which hide the fields, and the local color
     * list hides the boolean array. The alarm list is flattened into five parallel lists, where
     * index k of each describes alarm k; each week list is a new list per alarm.
     */
    private void setClockMode(int position, String sn, List<ClockModeBean.AlarmBean> alarm, final int flag, ClockModeBean.AlarmBean alarmBean) {
        List<Integer> en = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        List<Integer> speaker = new ArrayList<>();
        List<List<Integer>> week = new ArrayList<>();
        List<Integer> time = new ArrayList<>();
        for (ClockModeBean.AlarmBean bean : alarm) {
            en.add(bean.getEn());
            color.add(bean.getColor());
            speaker.add(bean.getSpk());
            List<Integer> weekList = new ArrayList<>();
            weekList.addAll(bean.getWeek());
            week.add(weekList);
            time.add(bean.getTime());
        }
        RequestClient.setClockMode(mContext, sn, en, color, speaker, week, time, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // On success the whole bean goes back under "CLOCK_MODE_BEAN" and the screen
                // closes.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CLOCK_MODE_BEAN", clockModeBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                } else {
                    // Flag 1 marks a delete, so the removed alarm is put back at its old position
                    // in the local list.
                    if (flag == 1) {
                        EditClockModeActivity.this.clockModeBean.getAlarm().add(position, alarmBean);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Does the same restore after a network error, once the base callback has handled
                // it.
                if (flag == 1) {
                    EditClockModeActivity.this.clockModeBean.getAlarm().add(position, alarmBean);
                }
            }
        });
    }

    private void eventDelete() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            // With alarms [A, B, C] and position 1, B is held here, [A, C] is sent, and B goes
            // back at index 1 if the request fails.
            ClockModeBean.AlarmBean alarmBean = clockModeBean.getAlarm().get(position);
            clockModeBean.getAlarm().remove(position);
            setClockMode(position, sn, clockModeBean.getAlarm(), 1, alarmBean);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @BindView(R.id.edit_clock_mode_delete_view)
    View mView;
    /**
     * Index of the edited alarm in the list, read from the "POSITION" extra; it is at or past the
     * list size for a new alarm.
     */
    private int position;
}
