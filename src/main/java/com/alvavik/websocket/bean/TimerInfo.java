/*
 * Holds one timer record. The four annotated fields map the JSON keys delay, port, start and
 * switch through Gson, while the unannotated fields use their own names as keys. It is
 * Serializable, so the whole record can be stored or passed as one object.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerInfo implements Serializable {

    @SerializedName("delay")
    private int delayTime;
    @SerializedName("port")
    private int port;
    @SerializedName("start")
    private int startTimer;
    @SerializedName("switch")
    private int switchX;
    /**
     * surplusTime, hour, minutes and seconds are separate values. Nothing in this class derives
     * one from another, so callers must keep them consistent themselves.
     */
    private int surplusTime;
    private int hour;
    private int minutes;
    private int seconds;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(int startTimer) {
        this.startTimer = startTimer;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    @Override
    public String toString() {
        return "TimerInfo{" +
                "delayTime=" + delayTime +
                ", port=" + port +
                ", startTimer=" + startTimer +
                ", switchX=" + switchX +
                ", surplusTime=" + surplusTime +
                ", hour=" + hour +
                ", minutes=" + minutes +
                ", seconds=" + seconds +
                '}';
    }
}
