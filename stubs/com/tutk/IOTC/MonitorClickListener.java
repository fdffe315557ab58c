package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: taps on a {@link Monitor}.
 */
public interface MonitorClickListener {

    void OnClick();

    void ReturnScaleLevel(float level);
}
