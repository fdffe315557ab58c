/*
 * Callbacks for night-light mode: a set action, a chosen colour with its code, and an on/off
 * change.
 */
package com.alvavik.websocket.listener.sensor;

public interface OnNightLightModeListener {
    void onNightLightModeSet();
    void onNightLightModeColor(int color, int code);
    void onNightLightModeSwitchX(boolean isOn);
}
