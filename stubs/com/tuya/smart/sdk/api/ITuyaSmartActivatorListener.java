// Stand-in for the Tuya SDK's ITuyaSmartActivatorListener (com.tuya.smart.sdk.api).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Progress of a pairing session, called on the main looper.
 */
public interface ITuyaSmartActivatorListener {

    void onError(String code, String error);

    /** The device joined the home. */
    void onActiveSuccess(DeviceBean deviceBean);

    /** A step on the way: "device_find" with the devId, "device_bind_success" with the DeviceBean. */
    void onStep(String step, Object data);
}
