/*
 * Only NONE is tested by ILogger.log; any other value lets messages through.
 */
package com.alvavik.websocket.tool.logger;

/**
 * FULL prints every ILogger call, NONE silences them all.
 */
public enum LogLevel {
    FULL,
    NONE
}
