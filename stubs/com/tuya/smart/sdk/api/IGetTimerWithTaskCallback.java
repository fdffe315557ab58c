// Stand-in for the Tuya SDK's IGetTimerWithTaskCallback (com.tuya.smart.sdk.api).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

/**
 * Answer to a timer query, called on the main looper.
 */
public interface IGetTimerWithTaskCallback {

    void onSuccess(TimerTask timerTask);

    void onError(String code, String error);
}
