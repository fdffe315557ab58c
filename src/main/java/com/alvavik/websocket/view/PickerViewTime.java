/*
 * Date and time picker dialog on BasePickerView: it inflates pickerview_time into contentContainer
 * and hands that layout's wheel view to a WheelTime set up with a Type. The setters pass the year
 * range, initial values, cyclic scrolling and labels straight through to the wheel. Submit parses
 * the wheel's time text with WheelTime.dateFormat and sends the resulting Date to the optional
 * listener. Cancel and pickerDismiss both dismiss and call the cancel listener.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvavik.websocket.R;

import java.text.ParseException;
import java.util.Date;

public class PickerViewTime extends BasePickerView implements View.OnClickListener {

    //按钮确定和取消
    private View btnSubmit, btnCancel;
    //按钮确定和取消的ID标记
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnTimeSelectListener timeSelectListener;
    private OnCancelListener cancelListener;

    /**
     * Which wheel columns the picker offers; the value is passed unchanged to WheelTime.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    WheelTime wheelTime;

    public PickerViewTime(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //时间转轮
        final View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime(timepickerview, type);
    }


    /**
     * Sets the start year, then the end year, on the wheel.
     */
    public void setRange(int startYear, int endYear) {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }

    public void setTime(int year, int month, int day, int hours, int minute) {
        wheelTime.setPicker(year, month, day, hours, minute);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setLable(Context context, boolean year, boolean month, boolean day, boolean hours, boolean minute) {
        wheelTime.setLabel(context, year, month, day, hours, minute);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // There is no null check on the cancel listener, so it must be set before cancel is
        // tapped.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            cancelListener.onCancelSelect(true);
            return;
        } else {
            if (timeSelectListener != null) {
                try {
                    // If the wheel text does not parse, the stack trace is printed, the listener
                    // is skipped and the dialog still dismisses below.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    timeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        dismiss();
    }

    /**
     * Closes the picker from code the same way as the cancel button, including the cancel listener
     * call without a null check.
     */
    public void pickerDismiss() {
        dismiss();
        cancelListener.onCancelSelect(true);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean num);
    }

}
