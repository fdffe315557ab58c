// Stand-in for the Tuya SDK's TuyaSmartDevice (com.tuya.smart.android.device): the device list of
// the home, read from the in-process home cloud (com.tuya.smart.sdk.TuyaHomeCloud).
package com.tuya.smart.android.device;

import com.tuya.smart.sdk.TuyaHomeCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The home's devices.
 */
public class TuyaSmartDevice {
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
    }

    /** Snapshots of the home's devices; never null. */
    public List<DeviceBean> getDevList() {
        return TuyaHomeCloud.devices();
    }

    /** Snapshot of one device, or null if it is not in the home. */
    public DeviceBean getDev(String devId) {
        return TuyaHomeCloud.device(devId);
    }

    /** Closes the device channels: every registered device listener is dropped. */
    public void onDestroy() {
        TuyaHomeCloud.dropListeners(null);
    }
}
