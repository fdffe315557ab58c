/*
 * Builds five NumberPickers, for year, month, day, hour and minute, in one centred row inside the
 * given ViewGroup, each followed by a hidden unit label. The type only hides wheels; every wheel
 * still holds a value, and getTime always reads all five. The day wheel's maximum follows the
 * chosen year and month through updateDays. updateDays runs on every year or month change, and
 * setPicker calls it before setting the day.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvavik.websocket.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time wheels of PickerViewTime, built inside the given container: year, month, day, hour
 * and minute, of which the Type decides which are shown. getTime() gives all five in dateFormat.
 */
public class WheelTime {
    /**
     * Its pattern matches the string getTime builds, so that string parses with it.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /**
     * Both arrays use the index order year, month, day, hour, minute. Wheel values are real
     * values, so months run 1-12.
     */
    private final NumberPicker[] wheels = new NumberPicker[5];
    private final TextView[] labels = new TextView[5];

    public WheelTime(View view, PickerViewTime.Type type) {
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These are the minimum and maximum for each wheel. updateDays lowers the day wheel's 31
        // to the chosen month's length.
        int[][] ranges = {{1990, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        // Wheels shown per type, in the order year, month, day, hour, minute.
        boolean[] shown;
        switch (type) {
            case YEAR_MONTH_DAY:
                shown = new boolean[]{true, true, true, false, false};
                break;
            case HOURS_MINS:
                shown = new boolean[]{false, false, false, true, true};
                break;
            case MONTH_DAY_HOUR_MIN:
                shown = new boolean[]{false, true, true, true, true};
                break;
            case YEAR_MONTH:
                shown = new boolean[]{true, true, false, false, false};
                break;
            default:
                shown = new boolean[]{true, true, true, true, true};
                break;
        }
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Hidden wheels still hold values. With HOURS_MINS, getTime still returns the year,
            // month and day of the hidden wheels.
            wheels[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            // Every wheel except the year shows two digits, so minute 5 appears as "05".
            if (i > 0) wheels[i].setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
            labels[i] = new TextView(context);
            labels[i].setVisibility(View.GONE);
            row.addView(wheels[i]);
            row.addView(labels[i]);
        }
        // The day wheel ends at the length of the chosen month.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
    }

    /**
     * month is 0-based, as in Calendar.
     */
    public void setPicker(int year, int month, int day, int hours, int minute) {
        wheels[0].setValue(year);
        wheels[1].setValue(month + 1);
        // Days must be recomputed before the day is set. setPicker(2023, 1, 31, 0, 0) selects
        // February 2023, the maximum becomes 28, and the day is set to 28.
        updateDays();
        // The wheel would wrap a day past the month's end round to the start; keep it at the end.
        wheels[2].setValue(Math.min(day, wheels[2].getMaxValue()));
        wheels[3].setValue(hours);
        wheels[4].setValue(minute);
    }

    public void setStartYear(int startYear) {
        // This replaces the default start year of 1990. NumberPicker raises a current value below
        // the new minimum up to it.
        wheels[0].setMinValue(startYear);
    }

    public void setEndYear(int endYear) {
        wheels[0].setMaxValue(endYear);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            // This applies to all five wheels, hidden ones included.
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * Shows the unit label after each wheel whose flag is true.
     */
    public void setLabel(Context context, boolean year, boolean month, boolean day, boolean hours, boolean minute) {
        boolean[] show = {year, month, day, hours, minute};
        int[] texts = {R.string.pickerview_year, R.string.pickerview_month, R.string.pickerview_day,
                R.string.pickerview_hours, R.string.min};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setText(context.getString(texts[i]));
            // A label shows only after a visible wheel. HOURS_MINS with every flag true shows just
            // the hour and minute labels.
            labels[i].setVisibility(show[i] && wheels[i].getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The chosen time as "yyyy-MM-dd HH:mm", e.g. "2024-03-05 07:30".
     */
    public String getTime() {
        // The year is unpadded and the other fields use two digits with Locale.US digits, matching
        // dateFormat. For example, 2024, 3, 5, 7 and 30 give "2024-03-05 07:30".
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", wheels[0].getValue(), wheels[1].getValue(),
                wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue());
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, and day 1 is valid in every month, so only the year
        // and month decide the result. Year 2024 with wheel month 2 gives 29.
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
