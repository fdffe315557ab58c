/*
 * Builds a centred row of one NumberPicker and a unit label inside the given ViewGroup. setNum
 * fills the wheel with the numbers start to end, and setLabel sets the unit text.
 */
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
     * Shows the wheel at position (0 to end - start) of the numbers start to end; getNum gives the
     * position back.
     */
    public void setNum(int position, int start, int end) {
        // Example: setNum(3, 5, 30) makes 26 strings, "5" to "30", on positions 0 to 25 and shows
        // "8". getNum then returns 3, not 8. An end below start gives a negative array size and
        // throws.
        wheel.setMinValue(0);
        wheel.setMaxValue(end - start);
        String[] shown = new String[end - start + 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(start + i);
        }
        wheel.setDisplayedValues(shown);
        wheel.setValue(position);
    }

    /**
     * The label starts empty, so no unit shows until this is called.
     */
    public void setLabel(String text) {
        label.setText(text);
    }

    public int getNum() {
        return wheel.getValue();
    }
}
