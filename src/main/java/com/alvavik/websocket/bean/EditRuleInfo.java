/*
 * port stores the row's setting (1, 0 or 2) rather than a socket number; a new row has a null name
 * and port 0, which reads as off.
 */
package com.alvavik.websocket.bean;

/**
 * A socket row of the rule and role editors: its name and setting (1 on, 0 off, 2 not set).
 */
public class EditRuleInfo {

    private String name;
    private int port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
