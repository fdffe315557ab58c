/*
 * Holds one switch row of the plug; the on/off state arrives as an untyped dp value and is kept as
 * a plain boolean.
 */
package com.alvavik.websocket.bean;

/**
 * One switch of a Tuya plug on the power details screen: its name, dp id (key), on/off state and
 * power in milliwatts.
 */
public class PowerPlugDetailsInfo {

    private String pName;
    private String key;
    private boolean onOff;
    private int watt;

    public String getpName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isOnOff() {
        return onOff;
    }

    /**
     * Takes the raw dp value; anything but Boolean.TRUE (also a dp not yet reported) counts as off.
     */
    public void setOnOff(Object onOff) {
        // A null value gives false without throwing, and so does the String "true", since only a
        // Boolean object equals Boolean.TRUE.
        this.onOff = Boolean.TRUE.equals(onOff);
    }

    public int getWatt() {
        return watt;
    }
}
