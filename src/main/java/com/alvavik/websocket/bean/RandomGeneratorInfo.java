/*
 * Plain bean for a random on/off setting: an enable int, a device sn, a week list and per-entry
 * port, startTime and endTime integer lists. port, startTime and endTime start as empty lists,
 * while week starts null, so code reading week must handle null until setWeek is called.
 */
package com.alvavik.websocket.bean;

import java.util.ArrayList;
import java.util.List;

public class RandomGeneratorInfo {
    private int enable;
    private String sn;
    /**
     * Not initialized, unlike the other lists; toString prints "week=null" until it is set.
     */
    private List<Integer> week;
    private List<Integer> port = new ArrayList<>();
    private List<Integer> startTime = new ArrayList<>();
    private List<Integer> endTime = new ArrayList<>();

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public void setPort(List<Integer> port) {
        this.port = port;
    }

    public int getEnable() {
        return enable;
    }

    public String getSn() {
        return sn;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<Integer> getPort() {
        return port;
    }

    public List<Integer> getStartTime() {
        return startTime;
    }

    public void setStartTime(List<Integer> startTime) {
        this.startTime = startTime;
    }

    public List<Integer> getEndTime() {
        return endTime;
    }

    public void setEndTime(List<Integer> endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "RandomGeneratorInfo{" +
                "enable=" + enable +
                ", sn='" + sn + '\'' +
                ", week=" + week +
                ", port=" + port +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
