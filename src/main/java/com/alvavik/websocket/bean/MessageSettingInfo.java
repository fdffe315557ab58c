/*
 * Has getters only, so its fields are set when a reply is mapped onto the class; each list getter
 * returns the stored list itself, or null when the reply lacked it.
 */
package com.alvavik.websocket.bean;

import java.util.List;

/**
 * Push message settings of a sensor hub: do-not-disturb on (en 1), its period as two
 * minutes-of-day values (disturb) and the ids of the sensors that send messages (id, null when
 * the reply has none).
 */
public class MessageSettingInfo {

    private int en;
    private List<Integer> disturb;
    private List<String> id;

    public int getEn() {
        return en;
    }

    public List<Integer> getDisturb() {
        return disturb;
    }

    public List<String> getId() {
        return id;
    }
}
