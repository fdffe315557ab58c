/*
 * Lets a Tuya device pass as a DeviceInfo by overriding getSn, getLine, getVer, getPname and
 * getDeviceType to answer from Tuya fields. The setters copy incoming maps into fresh HashMaps,
 * but the getters hand out the live maps, so callers such as EffectsFragment update dps in place
 * after a successful publish. getPname builds socket names from schemaMap on its first call and
 * caches them, and getDeviceType counts that cached list. The colour fields are plain storage with
 * no range checks.
 */
package com.alvavik.websocket.bean.tuya;

import com.alvavik.websocket.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's copy of a Tuya device (plug or light), filled by hand from the SDK's device list and
 * passed between screens as a Serializable. It is a DeviceInfo so the legacy plug sub-screens that
 * read "esi_Device_Info" as a DeviceInfo open with it: there the Tuya devId answers as the sn, verSw
 * as the version, the online flag as the line state and the switch dps as the sockets; the name is
 * the DeviceInfo name.
 * r, g, b, h, s and v cache the light's last colour.
 */
public class TuyaDeviceBean extends DeviceInfo {

    private String devId;
    private String iconUrl;
    private String productId;
    /**
     * Primitive, so setOnline folds a null flag into false and getLine always has a value.
     */
    private boolean online;
    private String verSw;
    /**
     * Data points by dp id; values are Boolean, String or Integer. Kept in a HashMap so the bean
     * stays Serializable.
     */
    private HashMap<String, Object> dps = new HashMap<>();
    /**
     * Keyed by dp id as decimal text; getPname parses every key with Integer.valueOf.
     */
    private HashMap<String, SchemaDemoBean> schemaMap = new HashMap<>();
    /** The socket names once read from the schema; renames change this list. */
    private ArrayList<String> names;
    private int r;
    private int g;
    private int b;
    private int h;
    private int s;
    private int v;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String getSn() {
        return devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * A null flag (unknown) counts as offline.
     */
    public void setOnline(Boolean online) {
        this.online = Boolean.TRUE.equals(online);
    }

    @Override
    public int getLine() {
        return online ? 1 : 0;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    @Override
    public String getVer() {
        return verSw;
    }

    public Map<String, Object> getDps() {
        // Live map: a put made through it, as EffectsFragment does after a publish, changes this
        // bean directly.
        return dps;
    }

    /**
     * Copies the given data points; null leaves the map empty.
     */
    public void setDps(Map<String, Object> dps) {
        // Copying keeps later changes to the caller's map out of this bean.
        this.dps = dps == null ? new HashMap<>() : new HashMap<>(dps);
    }

    /**
     * The socket names: the names of the dps whose code contains "switch", by dp id, read from the
     * schema once and then kept, as a DeviceInfo keeps its own.
     */
    @Override
    public List<String> getPname() {
        // The cache is never rebuilt, so a setSchemaMap after the first call does not change the
        // names returned.
        if (names != null) {
            return names;
        }
        names = new ArrayList<>();
        // A TreeMap on the integer id orders sockets numerically: ids "1", "2", "10" come out 1,
        // 2, 10, where string order would give 1, 10, 2. A key that is not a number makes
        // Integer.valueOf throw NumberFormatException.
        TreeMap<Integer, SchemaDemoBean> byId = new TreeMap<>();
        for (String id : schemaMap.keySet()) {
            byId.put(Integer.valueOf(id), schemaMap.get(id));
        }
        for (SchemaDemoBean schema : byId.values()) {
            // Substring match, so "switch_1", "switch_2" and so on all count; a null code throws
            // here.
            if (schema.getCode().contains("switch")) {
                names.add(schema.getName());
            }
        }
        return names;
    }

    /**
     * The legacy type: a plug (0) with one socket, a strip (1) with several.
     */
    @Override
    public int getDeviceType() {
        // Example: a schema with switch_1 and switch_2 gives two names and type 1. Only switch_1,
        // or no switch code at all, gives 0.
        return getPname().size() > 1 ? 1 : 0;
    }

    public Map<String, SchemaDemoBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaDemoBean> schemaMap) {
        // Copies the map; unlike setDps, a null argument throws from the HashMap constructor.
        this.schemaMap = new HashMap<>(schemaMap);
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setV(int v) {
        this.v = v;
    }

    @Override
    public String toString() {
        // Leaves out the schema, the socket names and the colour fields.
        return "TuyaDeviceBean{" +
                "devId='" + devId + '\'' +
                ", name='" + getName() + '\'' +
                ", productId='" + productId + '\'' +
                ", online=" + online +
                ", verSw='" + verSw + '\'' +
                ", dps=" + dps +
                '}';
    }
}
