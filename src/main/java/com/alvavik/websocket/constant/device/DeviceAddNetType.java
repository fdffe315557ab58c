/*
 * Integer codes 0 to 3 for ways of adding a device, and 100 for an unknown device.
 */
package com.alvavik.websocket.constant.device;

public class DeviceAddNetType {
    public static final int AP = 0;
    public static final int SMART_LINK = 1;
    public static final int EASY_LINK = 2;
    public static final int CAMERA = 3;




    public static final int UNKNOWN_DEVICE = 100;
}
