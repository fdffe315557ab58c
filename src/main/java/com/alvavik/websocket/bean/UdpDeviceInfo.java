/*
 * Holds one device's reported details, with a setter and getter per field. It is Serializable, so
 * the whole record can be stored or passed as one object.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;

public class UdpDeviceInfo implements Serializable {

    /**
     * sn and regid start as empty strings, while every other field starts null. Only these two can
     * have string methods called on them without a null check before any setter runs.
     */
    private String sn ="";
    private String name;
    private String regid="";
    private String ver;
    private String mac;
    private String sak;
    private String url;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getRegid() {
        return regid;
    }

    public String getVer() {
        return ver;
    }

    public String getMac() {
        return mac;
    }

    public String getSak() {
        return sak;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UdpDeviceInfo{" +
                "url='" + url + '\'' +
                ", sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", regid='" + regid + '\'' +
                ", ver='" + ver + '\'' +
                ", mac='" + mac + '\'' +
                ", sak='" + sak + '\'' +
                '}';
    }
}
