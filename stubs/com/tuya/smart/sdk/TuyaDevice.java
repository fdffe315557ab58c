// Stand-in for the Tuya SDK's TuyaDevice (com.tuya.smart.sdk): the control channel of one device
// of the home, answered by the in-process home cloud (TuyaHomeCloud).
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Commands to one device and its events. Every answer and event arrives on the main looper.
 * Listeners stay registered until unRegisterDevListener or onDestroy of this instance.
 */
public class TuyaDevice {
    private final String devId;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    /**
     * Sends dps given as a JSON object such as {"1":true}: they are merged into the device's dps,
     * then onSuccess, then every listener of the device gets onDpUpdate with the same JSON.
     */
    public void publishDps(String dps, final IControlCallback callback) {
        Map<String, Object> map;
        try {
            // The dps are checked and applied to the in-process device at once, with nothing sent
            // over the network, whereas the SDK delivers them to the real device.
            map = TuyaHomeCloud.toMap(new JSONObject(dps));
        } catch (final JSONException e) {
            TuyaHomeCloud.post(() -> callback.onError("DPS_FORMAT", "The dps are not a JSON object: " + e.getMessage()));
            return;
        }
        try {
            TuyaHomeCloud.publish(devId, map);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Adds a listener for this device's events. */
    public void registerDevListener(IDevListener listener) {
        TuyaHomeCloud.addListener(devId, this, listener);
    }

    /** Drops the listeners added through this instance. */
    public void unRegisterDevListener() {
        TuyaHomeCloud.dropListeners(this);
    }

    /** Renames the device; its listeners get onDevInfoUpdate. */
    public void renameDevice(String name, final IControlCallback callback) {
        try {
            TuyaHomeCloud.renameDevice(devId, name);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Resets the device to its first name and dps and takes it out of the home, into pairing mode. */
    public void resetFactory(IControlCallback callback) {
        remove(true, callback);
    }

    /** Takes the device out of the home, into pairing mode; its listeners get onRemoved. */
    public void removeDevice(IControlCallback callback) {
        remove(false, callback);
    }

    private void remove(boolean factoryReset, final IControlCallback callback) {
        try {
            TuyaHomeCloud.removeDevice(devId, factoryReset);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Releases this instance: its listeners are dropped. */
    public void onDestroy() {
        TuyaHomeCloud.dropListeners(this);
    }
}
