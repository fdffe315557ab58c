// Stand-in for the Tuya SDK's ITuyaActivatorGetToken (com.tuya.smart.sdk.api).
package com.tuya.smart.sdk.api;

/**
 * Answer to a pairing-token request, called on the main looper.
 */
public interface ITuyaActivatorGetToken {

    void onSuccess(String token);

    void onFailure(String code, String error);
}
