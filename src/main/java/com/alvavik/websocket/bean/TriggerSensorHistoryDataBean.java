/*
 * getEvent returns the stored list itself, so pages appended through it accumulate in this bean.
 */
package com.alvavik.websocket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Trigger history of a door/trigger sensor: one event per trigger with its time (seconds) and
 * state. Starts with an empty event list so pages can be appended to it.
 */
public class TriggerSensorHistoryDataBean {

    private List<EventBean> event = new ArrayList<>();

    public List<EventBean> getEvent() {
        return event;
    }

    /**
     * Has getters only; time and state are set when a reply is mapped onto it and stay 0
     * otherwise.
     */
    public static class EventBean {

        private int time;
        private int state;

        public int getTime() {
            return time;
        }

        public int getState() {
            return state;
        }
    }
}
