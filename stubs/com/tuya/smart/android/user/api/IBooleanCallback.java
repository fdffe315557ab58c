// Stand-in for the Tuya SDK's IBooleanCallback (com.tuya.smart.android.user.api).
package com.tuya.smart.android.user.api;

/**
 * Result of one account request; called on the main looper.
 */
public interface IBooleanCallback {

    void onSuccess();

    void onError(String code, String error);
}
