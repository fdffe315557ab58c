package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: a view that shows one channel of a camera.
 */
public interface IMonitor {

    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void SetOnMonitorClickListener(MonitorClickListener listener);
}
