/*
 * Serializable so it travels with its holder; getPort returns the live list for in-place edits,
 * and setPort replaces it, so passing null makes getPort return null.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reboot-after-power-cut setting of a plug: enabled (en 1) and one 0/1 per port. Starts disabled
 * with an empty port list.
 */
public class PowerRebootInfo implements Serializable {

    private int en;
    private List<Integer> port = new ArrayList<>();

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<Integer> getPort() {
        return port;
    }

    public void setPort(List<Integer> port) {
        this.port = port;
    }
}
