/*
 * Callback that receives an updated PowerPlugInfo reading for a power plug.
 */
package com.alvavik.websocket.listener;

import com.alvavik.websocket.bean.PowerPlugInfo;

/**
 * 更新功率插座数据的回调
 */
public interface UpdatePowerDataListener {
    void sendPowerData(PowerPlugInfo powerData);
}
