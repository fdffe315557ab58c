/*
 * Mutable record of one schema data point, filled only through setters. Other code here reads back
 * only code and name: TuyaDeviceBean.getPname matches code against "switch" and EffectsFragment
 * matches it against "mode".
 */
package com.alvavik.websocket.bean.tuya;

import java.io.Serializable;

/**
 * The app's copy of one data point description of a Tuya device schema. code names the data point
 * ("switch_1", "colour_data", "mode", "cur_power", ...), name is its display name.
 */
public class SchemaDemoBean implements Serializable {

    private String id;
    /**
     * Matched by substring elsewhere ("switch" for sockets, "mode" for the work mode), so it must
     * be non-null before those lookups run.
     */
    private String code;
    private String name;
    private String mode;
    private String type;
    /**
     * Primitive, so it reads false until setPassive is called.
     */
    private boolean passive;
    private String property;
    private String schemaType;
    private String iconname;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
