/*
 * Mutable holder for one chart point; both fields are zero until set, and the getters keep the
 * lowercase x and y after get.
 */
package com.alvavik.websocket.bean.sensor;

/**
 * One point of a sensor history chart: x (seconds) and y (the value).
 */
public class HistoryDataInfo {

    private long xValue;
    private float yValue;

    public long getxValue() {
        return xValue;
    }

    public void setxValue(long xValue) {
        this.xValue = xValue;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }
}
