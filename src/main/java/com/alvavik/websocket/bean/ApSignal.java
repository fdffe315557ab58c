/*
 * A plain holder filled through setters; nothing here checks or converts the values, so range and
 * security keep whatever scale the caller stores, and an unset ssid stays null.
 */
package com.alvavik.websocket.bean;

/**
 * One Wi-Fi network seen by a device: its name, signal range and security type.
 */
public class ApSignal {

    private String ssid;
    private int range;
    private int security;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
