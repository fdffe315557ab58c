/*
 * Mapped from one rule of the JSON list, mostly through getters only; just en, day, displayDate
 * and displayTime have setters, so those are the only values code can change after parsing. Being
 * Serializable, a rule can be handed to another screen whole.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One schedule rule of a melody light, parsed from the rule list. A daily rule has day 0 and time
 * in minutes of the day; a one-off rule has time 0 and day as a timestamp. displayDate
 * (year, month, day) and displayTime (hour, minute) are filled by the parser for the UI.
 */
public class ScheduleInfo implements Serializable {

    private int id;
    private int en;
    private int r;
    private int g;
    private int b;
    private int br;
    private int point;
    /**
     * The JSON key "switch" cannot be a Java field name, so Gson binds it here.
     */
    @SerializedName("switch")
    private int switchX;
    private int delay;
    private int spk;
    /**
     * Worked case: a daily rule at 07:30 has day 0 and time 450 (7 × 60 + 30); a one-off rule has
     * time 0 and its moment in day.
     */
    private int day;
    private int time;
    private List<Integer> week;
    /**
     * For 07:30 displayTime is [7, 30]; both display lists are null until the parser sets them.
     */
    private List<Integer> displayDate;
    private List<Integer> displayTime;

    public int getId() {
        return id;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getBr() {
        return br;
    }

    public int getPoint() {
        return point;
    }

    public int getSwitchX() {
        return switchX;
    }

    public int getDelay() {
        return delay;
    }

    public int getSpk() {
        return spk;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<Integer> getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(List<Integer> displayDate) {
        this.displayDate = displayDate;
    }

    public List<Integer> getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(List<Integer> displayTime) {
        this.displayTime = displayTime;
    }
}
