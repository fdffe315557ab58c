/*
 * Holds a sensor hub's guard and night-light flags together with its list of sensors. Only the
 * sensor list has a setter, so the two flags keep whatever value the object was built or
 * deserialized with, 0 by default.
 */
package com.alvavik.websocket.activity.sensor;

import com.alvavik.websocket.bean.SensorDetailsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * State of a sensor hub as read from the query-sensor reply: alarm (guard) state and night light
 * state, plus the hub's sensors, which are parsed one by one and attached afterwards. Lives inside
 * DeviceInfo, so it is Serializable.
 */
public class SensorDetailsInfoAlarmState implements Serializable {

    /**
     * 1 when the guard mode is on.
     */
    private int alarmstate;
    /**
     * 1 when the night light is on.
     */
    private int light;
    /**
     * Null until setSensorDetailsInfos is called; the getter hands back this same list.
     */
    private List<SensorDetailsInfo> sensorDetailsInfos;

    public int getAlarmstate() {
        return alarmstate;
    }

    public int getLight() {
        return light;
    }

    public List<SensorDetailsInfo> getSensorDetailsInfos() {
        return sensorDetailsInfos;
    }

    public void setSensorDetailsInfos(List<SensorDetailsInfo> sensorDetailsInfos) {
        this.sensorDetailsInfos = sensorDetailsInfos;
    }
}
