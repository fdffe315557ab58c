/*
 * Only the password can change after construction. With serialVersionUID fixed, adding a field
 * still lets old saved lists be read, and the new field then comes back as null or 0.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;

/**
 * A remembered Wi-Fi network and its password. Stored Java-serialised, so the serialVersionUID is
 * fixed to keep saved lists readable.
 */
public class WifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String pwd;

    public WifiInfo(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
