/*
 * Extends DeviceInfo with an int protect value and a list of SensorDetailsInfo entries that starts
 * empty.
 */
package com.alvavik.websocket.bean;

import java.util.ArrayList;
import java.util.List;

public class SenseInfo extends DeviceInfo {

    private List<SensorDetailsInfo> sensorDetailsInfo = new ArrayList<>();
    private int protect;

    public int getProtect() {
        return protect;
    }

    public void setProtect(int protect) {
        this.protect = protect;
    }

}
