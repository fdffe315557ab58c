// Stand-in for the Tuya SDK's IDevListener (com.tuya.smart.sdk.api): events of one device.
package com.tuya.smart.sdk.api;

/**
 * Events of one device, called on the main looper. onDpUpdate carries the changed dps as a JSON
 * object such as {"1":true}.
 */
public interface IDevListener {

    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
