package com.alvavik.websocket.listener;

import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;

import java.util.List;

/**
 * 使用 Wi-Fi 回路将设备数据传递给列表以更新数据
 */
public interface DeviceListListener {
    /**
     * 设置 Wi-Fi 连接的设备数据
     * @param lights
     */
    void setWifiLightNow(List<DeviceInfo> lights);

    /**
     * 设置设备数据
     * @param devices
     */
    void setDevices(List<TuyaDeviceBean> devices);
}
