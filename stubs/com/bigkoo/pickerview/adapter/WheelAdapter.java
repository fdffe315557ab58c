// Stand-in for the pickerview library's WheelAdapter interface (com.bigkoo.pickerview.adapter):
// only the three methods view.ChooseTimeWheelAdapter implements.
package com.bigkoo.pickerview.adapter;

/**
 * Source of the items shown on one wheel.
 */
public interface WheelAdapter {

    /** Number of items on the wheel. */
    int getItemsCount();

    /** The item at index, as shown on the wheel. */
    Object getItem(int index);

    /** Index of item o on the wheel. */
    int indexOf(Object o);
}
