/*
 * Plain mutable pair of a String key and an int value, with no checks; until set, key is null and
 * value is 0.
 */
package com.alvavik.websocket.bean.device;

/**
 * One choosable condition of an automation: its label (key) and the value it stands for.
 */
public class KeyValueBean {

    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
