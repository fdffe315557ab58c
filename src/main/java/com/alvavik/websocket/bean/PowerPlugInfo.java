/*
 * Groups a power plug's state in one Serializable bean: nested master and reboot objects, a
 * schedule list, icon names, an online int, a software version string and integer lists for amp,
 * watt and switch state. Every list starts empty, while powerMasterInfo, powerRebootInfo and
 * softver stay null until set. The list getters return the stored lists themselves, so edits by a
 * caller change this object.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PowerPlugInfo implements Serializable {

    /**
     * Null until setPowerMasterInfo is called; toString then prints "null" for it.
     */
    private PowerMasterInfo powerMasterInfo;

    private PowerRebootInfo powerRebootInfo;

    private List<ScheduleInfo> scheduleInfoList = new ArrayList<>();

    /**
     * The accessors for this field are named getpIconNameList and setpIconNameList, with a
     * lowercase p after get and set.
     */
    private List<String> pIconNameList = new ArrayList<>();

    private int online;

    private String softver;
    /**
     * Starts empty; a setter replaces the whole list rather than copying into it.
     */
    private List<Integer> amp = new ArrayList<>();
    private List<Integer> watt = new ArrayList<>();
    /**
     * Gson reads and writes this list under the JSON key "switch", since switch is a Java keyword.
     */
    @SerializedName("switch")
    private List<Integer> switchX = new ArrayList<>();


    public List<String> getpIconNameList() {
        return pIconNameList;
    }

    public void setpIconNameList(List<String> pIconNameList) {
        this.pIconNameList = pIconNameList;
    }

    public List<ScheduleInfo> getScheduleInfoList() {
        return scheduleInfoList;
    }

    public void setScheduleInfoList(List<ScheduleInfo> scheduleInfoList) {
        this.scheduleInfoList = scheduleInfoList;
    }

    public String getSoftver() {
        return softver;
    }

    /**
     * The setter is spelled setSoftVer while the getter is getSoftver, so code searching for one
     * name will not find the other.
     */
    public void setSoftVer(String softver) {
        this.softver = softver;
    }

    public List<Integer> getAmp() {
        return amp;
    }

    public void setAmp(List<Integer> amp) {
        this.amp = amp;
    }

    public List<Integer> getWatt() {
        return watt;
    }

    public void setWatt(List<Integer> watt) {
        this.watt = watt;
    }

    public List<Integer> getSwitchX() {
        return switchX;
    }

    public void setSwitchX(List<Integer> switchX) {
        this.switchX = switchX;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public PowerMasterInfo getPowerMasterInfo() {
        return powerMasterInfo;
    }

    public void setPowerMasterInfo(PowerMasterInfo powerMasterInfo) {
        this.powerMasterInfo = powerMasterInfo;
    }

    public PowerRebootInfo getPowerRebootInfo() {
        return powerRebootInfo;
    }

    public void setPowerRebootInfo(PowerRebootInfo powerRebootInfo) {
        this.powerRebootInfo = powerRebootInfo;
    }

    @Override
    public String toString() {
        // The schedule list is printed under the label powerPlugScheduleList, not its field name
        // scheduleInfoList.
        return "PowerPlugInfo{" +
                "powerMasterInfo=" + powerMasterInfo +
                ", powerRebootInfo=" + powerRebootInfo +
                ", powerPlugScheduleList=" + scheduleInfoList +
                ", pIconNameList=" + pIconNameList +
                ", online=" + online +
                ", softver='" + softver + '\'' +
                ", amp=" + amp +
                ", watt=" + watt +
                ", switchX=" + switchX +
                '}';
    }
}
