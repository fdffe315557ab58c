// Stand-in for the Tuya SDK's ITuyaDataCallback (com.tuya.smart.sdk.api).
package com.tuya.smart.sdk.api;

/**
 * Answer carrying a value, called on the main looper.
 */
public interface ITuyaDataCallback<T> {

    void onSuccess(T result);

    void onError(String code, String error);
}
