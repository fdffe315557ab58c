package com.alvavik.websocket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Single number wheel of PickerViewNum with an optional unit label, built inside the given
 * container.
 */
public class WheelNum {
    private final NumberPicker wheel;
    private final TextView label;

    public WheelNum(View view) {
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        label = new TextView(context);
        row.addView(wheel);
        row.addView(label);
    }

    /**
     * Shows value on a wheel running from min to max.
     */
    public void setNum(int value, int min, int max) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public int getNum() {
        return wheel.getValue();
    }
}
