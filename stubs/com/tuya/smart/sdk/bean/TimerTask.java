// Stand-in for the Tuya SDK's TimerTask bean (com.tuya.smart.sdk.bean): the timers of one task.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;

/**
 * The timers of one task of one device.
 */
public class TimerTask {
    private final ArrayList<Timer> timerList;

    public TimerTask(ArrayList<Timer> timerList) {
        this.timerList = timerList;
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }

    @Override
    public String toString() {
        return "TimerTask{timerList=" + timerList + '}';
    }
}
