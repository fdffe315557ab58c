package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: events of the hardware-decoding monitor. The stand-in has no
 * hardware decoder, so nothing calls these.
 */
public interface MediaCodecListener {

    void onDown();

    void onUp();

    void monitorIsReady();

    void zoomSurface(float scaleFactor);

    void Unavailable();
}
