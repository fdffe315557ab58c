/*
 * A mutable, Serializable bag of device state that screens read and update through getters and
 * setters while passing one instance between them. Of the values from the list JSON only name, ver
 * and line have setters, so the phone can overwrite just those; sn, pname, ip, mac and sak are
 * read-only here. Nested state objects (plug, light, wifi light, sensor state) are held by
 * reference, so changing the object a getter returns changes this device.
 */
package com.alvavik.websocket.bean;

import com.alvavik.websocket.activity.sensor.SensorDetailsInfoAlarmState;

import java.io.Serializable;
import java.util.List;

/**
 * One device of the legacy cloud list (gateway, sensor hub, plug, melody light, camera), travelling
 * between screens under the extra "esi_Device_Info". sn, name, ver, line, pname, ip, mac and sak
 * come from the device list JSON; the rest is state kept on the phone. The plug info starts empty
 * rather than null, the sensor state stays null until the sensors have been queried.
 */
public class DeviceInfo implements Serializable {

    private String sn;
    private String name;
    /**
     * Firmware version as a numeric string, e.g. "1.05".
     */
    private String ver;
    /**
     * 1 online, 0 offline.
     */
    private int line;
    /**
     * Socket names, one per port.
     */
    private List<String> pname;
    private String ip;
    private String mac;
    private String sak;

    private int deviceType;
    private boolean round;
    private String localIp;
    /**
     * Latest firmware version known for this device type.
     */
    private float newVer;
    /**
     * True when the device runs older firmware than newVer.
     */
    private boolean isNewVer;
    /**
     * Created eagerly so getPowerPlugInfo returns an object before any plug data arrives;
     * setPowerPlugInfo can still replace it, even with null.
     */
    private PowerPlugInfo powerPlugInfo = new PowerPlugInfo();
    /**
     * Every non-transient field, these nested types included, must be Serializable too, or writing
     * a DeviceInfo throws NotSerializableException.
     */
    private LightStateInfo lightStateInfo;
    private WifiLightInfo wifiLightInfo;
    private SensorDetailsInfoAlarmState sensorDetailsInfo;
    /**
     * Camera SD card size and free space in MB; quality is the live view quality index.
     */
    private int totalSize;
    private int free;
    private int quality;

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    /**
     * Kept as a string while newVer is a float, so comparing them needs a parse first, e.g.
     * Float.parseFloat("1.05") gives 1.05f.
     */
    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    /**
     * Returns the stored list itself, so edits through it change this device.
     */
    public List<String> getPname() {
        return pname;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getSak() {
        return sak;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isRound() {
        return round;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public float getNewVer() {
        return newVer;
    }

    public void setNewVer(float newVer) {
        this.newVer = newVer;
    }

    /**
     * Reads the boolean isNewVer flag, not the float newVer.
     */
    public boolean isNewVer() {
        return isNewVer;
    }

    /**
     * Overloads setNewVer(float): the argument type picks the field, and an int argument widens to
     * float, so setNewVer(1) sets newVer to 1.0, not the flag.
     */
    public void setNewVer(boolean isNewVer) {
        this.isNewVer = isNewVer;
    }

    public PowerPlugInfo getPowerPlugInfo() {
        return powerPlugInfo;
    }

    public void setPowerPlugInfo(PowerPlugInfo powerPlugInfo) {
        this.powerPlugInfo = powerPlugInfo;
    }

    public LightStateInfo getLightStateInfo() {
        return lightStateInfo;
    }

    public void setLightStateInfo(LightStateInfo lightStateInfo) {
        this.lightStateInfo = lightStateInfo;
    }

    public WifiLightInfo getWifiLightInfo() {
        return wifiLightInfo;
    }

    public void setWifiLightInfo(WifiLightInfo wifiLightInfo) {
        this.wifiLightInfo = wifiLightInfo;
    }

    public SensorDetailsInfoAlarmState getSensorDetailsInfo() {
        return sensorDetailsInfo;
    }

    public void setSensorDetailsInfo(SensorDetailsInfoAlarmState sensorDetailsInfo) {
        this.sensorDetailsInfo = sensorDetailsInfo;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
