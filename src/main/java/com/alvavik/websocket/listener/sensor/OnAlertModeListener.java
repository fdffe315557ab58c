/*
 * Callbacks reporting an alert-mode set action and an on/off change of that mode.
 */
package com.alvavik.websocket.listener.sensor;

public interface OnAlertModeListener {
    void onAlertModeSet();
    void onAlertModeSwitchX(boolean isOn);
}
