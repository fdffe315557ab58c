// Stand-in for the Tuya SDK's ITuyaActivator (com.tuya.smart.sdk.api): one pairing session.
package com.tuya.smart.sdk.api;

/**
 * A pairing session made by TuyaActivator.newActivator.
 */
public interface ITuyaActivator {

    /** Starts looking for a device in pairing mode. */
    void start();

    /** Stops looking; no more callbacks arrive. */
    void stop();

    /** Stops and drops the listener. */
    void onDestroy();
}
