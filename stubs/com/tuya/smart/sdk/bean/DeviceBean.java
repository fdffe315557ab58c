// Stand-in for the Tuya SDK's DeviceBean (com.tuya.smart.sdk.bean): a snapshot of one device of
// the home, as handed out by the home cloud stand-in (TuyaHomeCloud).
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device at the moment it was read: later changes in the home do not show in it.
 */
public class DeviceBean {
    private final String devId;
    private final String name;
    private final String productId;
    private final boolean online;
    private final String verSw;
    private final String iconUrl;
    private final HashMap<String, Object> dps;
    private final Map<String, SchemaBean> schemaMap;

    public DeviceBean(String devId, String name, String productId, boolean online, String verSw,
                      String iconUrl, Map<String, Object> dps, Map<String, SchemaBean> schemaMap) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.online = online;
        this.verSw = verSw;
        this.iconUrl = iconUrl;
        this.dps = new HashMap<>(dps);
        this.schemaMap = new LinkedHashMap<>(schemaMap);
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean getIsOnline() {
        return online;
    }

    public String getVerSw() {
        return verSw;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Data point values keyed by dp id (Boolean, Integer or String). */
    public Map<String, Object> getDps() {
        return dps;
    }

    /** The dp descriptions keyed by dp id. */
    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }
}
