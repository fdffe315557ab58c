/*
 * Builds a centred row of two NumberPickers with a dash between them inside the given ViewGroup,
 * both showing the adapter's items. Wheel values are item indexes. setPicker, getOneItem and
 * getTwoItem work in indexes, while getPrice turns the indexes back into adapter text.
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
 * Two whole-hour wheels ("HH:00", from ChooseTimeWheelAdapter) for a start and an end hour, built
 * inside the given container.
 */
public class WheelChooseTime {
    private final ChooseTimeWheelAdapter adapter = new ChooseTimeWheelAdapter(0, 23);
    private final NumberPicker oneWheel;
    private final NumberPicker twoWheel;

    public WheelChooseTime(View view) {
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) adapter.getItem(i);
        }
        oneWheel = new NumberPicker(context);
        twoWheel = new NumberPicker(context);
        for (NumberPicker wheel : new NumberPicker[]{oneWheel, twoWheel}) {
            wheel.setMinValue(0);
            // The range 0 to count - 1 makes the displayed strings line up one to one with the
            // wheel values.
            wheel.setMaxValue(items.length - 1);
            wheel.setDisplayedValues(items);
            // Blocks focus to the picker's inner text field, so the wheels scroll but cannot be
            // typed into.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        TextView dash = new TextView(context);
        dash.setText("-");
        row.addView(oneWheel);
        row.addView(dash);
        row.addView(twoWheel);
    }

    /**
     * one and two are hours 0-23, which are also the wheel indexes.
     */
    public void setPicker(int one, int two) {
        oneWheel.setValue(one);
        twoWheel.setValue(two);
    }

    /**
     * The chosen span, e.g. "08:00-20:00".
     */
    public String getPrice() {
        // The two wheels are independent, so the end hour may come before the start hour in the
        // returned span.
        return adapter.getItem(oneWheel.getValue()) + "-" + adapter.getItem(twoWheel.getValue());
    }

    public int getOneItem() {
        return oneWheel.getValue();
    }

    public int getTwoItem() {
        return twoWheel.getValue();
    }
}
