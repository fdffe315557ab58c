/*
 * time is in seconds, so multiply by 1000 before passing it to java.util.Date or
 * Calendar.setTimeInMillis.
 */
package com.alvavik.websocket.bean.camera;

/**
 * One motion-detection record of a camera from the cloud: when it was seen, in seconds.
 */
public class MotionDetectionInfo {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
