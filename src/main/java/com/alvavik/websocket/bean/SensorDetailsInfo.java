/*
 * Serializable bean for one sensor, whose JSON key "switch" maps to switchX. The first two hex
 * characters of id give a type code, and getData uses it to scale the raw int data into a float.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SensorDetailsInfo implements Serializable {

    private int state;
    private String id;
    private int data;
    private int batt;
    private String name;
    private boolean isChoose;
    @SerializedName("switch")
    private int switchX;
    private int online;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Scales the raw value according to the sensor type taken from the id prefix
    public float getData() {
        float d1;
        int data;
        // For an id starting "29", getFirstTowID returns 41, so the first scaling rule applies.
        switch (getFirstTowID()) {
            case 1:
            case 41:
                data = this.data;
                // A raw 0 stays 0 instead of becoming -100; otherwise 1250 gives 1250 / 10 - 100 =
                // 25.0.
                if (data == 0) {
                    d1 = 0;
                } else {
                    d1 = data / 10f - 100;
                }
                break;
            case 2:
            case 6:
            case 42:
                // Types 2, 6 and 42 only divide by ten, so 456 gives 45.6.
                d1 = this.data / 10f;
                break;
            default:
                // Any other type code returns the raw value unchanged as a float.
                d1 = this.data;
                break;
        }
        return d1;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getBatt() {
        return batt;
    }

    public void setBatt(int batt) {
        this.batt = batt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFirstTowID() {
        // Parses the first two characters of id as hex, so "0A" gives 10; a null id, an id shorter
        // than two characters, or non-hex characters throw.
        return Integer.parseInt(id.substring(0, 2), 16);
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "SensorDetailsInfo{" +
                "state=" + state +
                ", id='" + id + '\'' +
                ", data=" + data +
                ", batt=" + batt +
                ", name='" + name + '\'' +
                ", isChoose=" + isChoose +
                ", switchX=" + switchX +
                ", online=" + online +
                '}';
    }
}
