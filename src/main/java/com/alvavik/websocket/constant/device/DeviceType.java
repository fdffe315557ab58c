/*
 * Integer device-type codes 0 to 8, with 100 for unknown. POWER_TWO is 8 although it is declared
 * fourth, so check every value before you add a new code.
 */
package com.alvavik.websocket.constant.device;

public class DeviceType {
    public static final int POWER_PLUG = 0; // 智能插座
    public static final int POWER_STRIP = 1;//两位插座
    public static final int POWER_STRIP_FOUR = 2;// 四位插座
    public static final int POWER_TWO = 8;//新增两位插座
    public static final int SENSOR = 3;// 传感器
    public static final int MELODY_LIGHT = 4; // 旋律灯
    public static final int SMART_STRIP = 5; // 双孔智能旋律灯
    public static final int TEMPERATURE_COLOR_LIGHT = 6; // 6.温度灯
    public static final int IP_CAMERA = 7; // 摄像头

    public static final int UNKNOWN_DEVICE = 100;
}
