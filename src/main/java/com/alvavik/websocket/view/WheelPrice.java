/*
 * Builds a centred row of two 0-99 NumberPickers separated by a dot inside the given ViewGroup.
 * setPicker positions both wheels, and getPrice joins their values into one decimal string.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Price wheels of PickerViewPrice, built inside the given container: whole units 0-99 and
 * hundredths 00-99.
 */
public class WheelPrice {
    private final NumberPicker integerWheel;
    private final NumberPicker fractionWheel;

    public WheelPrice(View view) {
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        integerWheel = new NumberPicker(context);
        fractionWheel = new NumberPicker(context);
        for (NumberPicker wheel : new NumberPicker[]{integerWheel, fractionWheel}) {
            wheel.setMinValue(0);
            wheel.setMaxValue(99);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // Only the fraction wheel is padded, so 5 shows as "05" and reads as five hundredths, not
        // tenths. The integer wheel shows plain numbers.
        fractionWheel.setFormatter(value -> String.format(Locale.US, "%02d", value));
        TextView point = new TextView(context);
        point.setText(".");
        row.addView(integerWheel);
        row.addView(point);
        row.addView(fractionWheel);
    }

    /**
     * Both values belong in 0..99, the range of both wheels.
     */
    public void setPicker(int integer, int fraction) {
        integerWheel.setValue(integer);
        fractionWheel.setValue(fraction);
    }

    /**
     * The price as "%d.%02d", e.g. "1.05".
     */
    public String getPrice() {
        // Locale.US keeps ASCII digits whatever the device locale. Integer 12 and fraction 5 give
        // "12.05".
        return String.format(Locale.US, "%d.%02d", integerWheel.getValue(), fractionWheel.getValue());
    }
}
