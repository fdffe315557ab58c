/*
 * Callback delivering UDP device data either as parsed device objects or as raw strings.
 */
package com.alvavik.websocket.listener;

import com.alvavik.websocket.bean.UdpDeviceInfo;

import java.util.List;

public interface UdpDataCallBackListener {

    void callUdpData(List<UdpDeviceInfo> udpDevices);
    void callUdpDataString(List<String> datas);
}
