/*
 * The chosen flag changes through setWeek (1 chosen, 0 not), while the display name is fixed by
 * the constructor.
 */
package com.alvavik.websocket.bean;

/**
 * One weekday of a repeat selector: whether it is chosen (week 1) and its display name.
 */
public class WeekInfo {

    private int week;
    private String weekName;

    public WeekInfo(int week, String weekName) {
        this.week = week;
        this.weekName = weekName;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeekName() {
        return weekName;
    }
}
