/*
 * Callback that receives the integer index of a selected item.
 */
package com.alvavik.websocket.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int item);
}
