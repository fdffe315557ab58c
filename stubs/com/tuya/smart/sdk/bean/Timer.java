// Stand-in for the Tuya SDK's Timer bean (com.tuya.smart.sdk.bean): one timer rule of a device.
package com.tuya.smart.sdk.bean;

/**
 * A timer rule: at time ("HH:mm") on the days set in loops (seven '0'/'1', Sunday first;
 * "0000000" = once) the dps in value (a JSON object) are sent; status 1 = on, 0 = off.
 */
public class Timer {
    private final String timerId;
    private final String loops;
    private final String time;
    private final String value;
    private final int status;

    public Timer(String timerId, String loops, String time, String value, int status) {
        this.timerId = timerId;
        this.loops = loops;
        this.time = time;
        this.value = value;
        this.status = status;
    }

    public String getTimerId() {
        return timerId;
    }

    public String getLoops() {
        return loops;
    }

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Timer{timerId='" + timerId + "', loops='" + loops + "', time='" + time
                + "', value=" + value + ", status=" + status + '}';
    }
}
