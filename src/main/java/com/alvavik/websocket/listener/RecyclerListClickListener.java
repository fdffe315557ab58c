/*
 * Callbacks for click, long click and switch toggle on a list item, each keyed by position.
 */
package com.alvavik.websocket.listener;

public interface RecyclerListClickListener {
    public void onItemClick(int position);
    public void onItemLongClick(int position);
    public void onSwitch(int position, boolean notification);
}
