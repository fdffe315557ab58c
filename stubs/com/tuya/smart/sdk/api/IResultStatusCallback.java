// Stand-in for the Tuya SDK's IResultStatusCallback (com.tuya.smart.sdk.api): result of a timer change.
package com.tuya.smart.sdk.api;

/**
 * Result of a timer change, called on the main looper.
 */
public interface IResultStatusCallback {

    void onSuccess();

    void onError(String code, String error);
}
