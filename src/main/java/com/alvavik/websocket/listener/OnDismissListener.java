/*
 * Callback invoked on dismissal, handing an arbitrary object to the receiver.
 */
package com.alvavik.websocket.listener;

public interface OnDismissListener {
    void onDismiss(Object object);
}
