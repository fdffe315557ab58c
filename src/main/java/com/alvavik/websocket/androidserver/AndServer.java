/*
 * Contract for a server that can be launched, checked and closed.
 */
package com.alvavik.websocket.androidserver;

/**
 * 网络服务
 */
public interface AndServer {
    void close();

    void launch();

    boolean isRunning();

    boolean isLooping();
}
