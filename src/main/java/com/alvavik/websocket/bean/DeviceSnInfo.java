/*
 * Public fields with Java defaults until the catalogue parser fills them: the strings start null,
 * and deviceType, county and uiShow start at 0.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;

/**
 * One entry of the device catalogue in assets deviceInfo.xml / tuyaDeviceInfo.xml: icon name,
 * display name, sn prefix or Tuya product key (mMarkSn), device type, count and whether the add
 * screens show it (uiShow).
 */
public class DeviceSnInfo implements Serializable {

    public String imagePath;
    public String deviceName;
    public String mMarkSn;
    public int deviceType;
    public int county;
    public int uiShow;
}
