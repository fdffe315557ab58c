/*
 * Has a getter only, so url stays null until a parsed reply fills it.
 */
package com.alvavik.websocket.bean;

/**
 * The server an account is served by, from the server-lookup reply (key "url").
 */
public class SlaveServerInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
