// Stand-in for the Tuya SDK's IControlCallback (com.tuya.smart.android.hardware.model): the
// answer to one device command (publish, rename, reset, remove).
package com.tuya.smart.android.hardware.model;

/**
 * Result of a device command; called on the main looper.
 */
public interface IControlCallback {

    void onError(String code, String error);

    void onSuccess();
}
