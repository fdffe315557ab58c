// Stand-in for the Tuya SDK's TuyaTimerManager (com.tuya.smart.sdk): the timer rules of the
// home's devices, kept by the in-process home cloud (TuyaHomeCloud). The rules are stored and
// switched; this stand-in does not fire them at their time.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * Timer rules per device and task name. Every answer arrives on the main looper.
 */
public class TuyaTimerManager {

    /**
     * Adds a rule, on: at time ("HH:mm") on the days of loops (seven '0'/'1', Sunday first) send dps.
     */
    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps,
                                 String time, final IResultStatusCallback callback) {
        try {
            TuyaHomeCloud.addTimer(taskName, devId, loops, dps, time);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** The rules of the task of the device, in the order they were added. */
    public void getTimerWithTask(String taskName, String devId, final IGetTimerWithTaskCallback callback) {
        try {
            final ArrayList<Timer> list = TuyaHomeCloud.timers(taskName, devId);
            TuyaHomeCloud.post(() -> callback.onSuccess(new TimerTask(list)));
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Switches a rule on or off. */
    public void operateTimer(String taskName, String devId, String timerId, boolean isOpen,
                             final IResultStatusCallback callback) {
        try {
            TuyaHomeCloud.switchTimer(taskName, devId, timerId, isOpen);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    public void removeTimer(String taskName, String devId, String timerId, final IResultStatusCallback callback) {
        try {
            TuyaHomeCloud.removeTimer(taskName, devId, timerId);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }
}
