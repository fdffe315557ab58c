/*
 * Holds one timer's fields behind plain accessors, except value, which setValue rebuilds into a
 * fresh String-to-Boolean map whatever key and value types the parsed input had. toString lists
 * every field for logging, and Serializable lets the whole timer, map included, be serialized.
 */
package com.alvavik.websocket.bean.tuya;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One Tuya timer of a plug or light as the schedule screens show it. loops holds one '0'/'1' per
 * day, Sunday first; time is "HH:mm"; status 1 means the timer is on; value maps each dp id the
 * timer sets to its on/off state.
 */
public class RowPlugTimingRulesBean implements Serializable {

    private String loops;
    private int status;
    private String time;
    private String timerId;
    /**
     * Starts empty, so getValue never returns null, even before setValue runs.
     */
    private HashMap<String, Boolean> value = new HashMap<>();

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this bean.
     */
    public Map<String, Boolean> getValue() {
        return value;
    }

    /**
     * Takes the parsed timer value (dp id to value) with any key type; a value that is not
     * Boolean.TRUE counts as off.
     */
    public void setValue(Map<?, ?> value) {
        // Replaces rather than merges, so entries from an earlier call are dropped; value must not
        // be null. Example: {1: true, "2": "on"} becomes {"1": true, "2": false}.
        this.value = new HashMap<>();
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            // String.valueOf turns numeric keys into text, so keys 1 and "1" collapse into one
            // entry and the later one wins.
            this.value.put(String.valueOf(entry.getKey()), Boolean.TRUE.equals(entry.getValue()));
        }
    }

    @Override
    public String toString() {
        return "RowPlugTimingRulesBean{" +
                "loops='" + loops + '\'' +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", timerId='" + timerId + '\'' +
                ", value=" + value +
                '}';
    }
}
