/*
 * Built from one event record; the second constructor chains to the first and then adds the
 * thumbnail, which otherwise stays null.
 */
package com.alvavik.websocket.bean.camera;

import android.graphics.drawable.Drawable;

/**
 * One event of the camera's event list: when it happened, its type and, when one is stored, a
 * thumbnail. The channel is passed along with each event but nothing shows it.
 */
public class EventInfo {

    public CustomCommand.STimeDay EventTime;
    public int EventType;
    public Drawable Thumbnail;

    public EventInfo(int channel, CustomCommand.STimeDay eventTime, byte eventType) {
        EventTime = eventTime;
        // The byte widens with sign extension, so a type byte of 0x80 becomes -128 rather than
        // 128.
        EventType = eventType;
    }

    public EventInfo(int channel, CustomCommand.STimeDay eventTime, byte eventType, Drawable thumbnail) {
        this(channel, eventTime, eventType);
        Thumbnail = thumbnail;
    }
}
