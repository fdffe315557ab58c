/*
 * Supplies hour labels to a picker wheel for the inclusive range minValue to maxValue, so the
 * defaults give ten items, "00:00" to "09:00". indexOf reverses getItem by parsing the hour before
 * the colon and subtracting minValue, e.g. "14:00" with minimum 8 gives index 6.
 */
package com.alvavik.websocket.view;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.Locale;
import java.util.regex.Pattern;

public class ChooseTimeWheelAdapter implements WheelAdapter {
    
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    private int minValue;
    private int maxValue;

    /**
     * Default constructor
     */
    public ChooseTimeWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public ChooseTimeWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.format(Locale.getDefault(), "%02d:00", minValue + index);
        }
        // Out-of-range indices get the Integer 0 rather than a label.
        return 0;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        return Integer.parseInt(((String)o).split(Pattern.quote(":"))[0]) - minValue;
    }
}
