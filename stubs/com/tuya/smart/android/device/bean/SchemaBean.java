// Stand-in for the Tuya SDK's SchemaBean (com.tuya.smart.android.device.bean): the description
// of one data point (dp) of a device.
package com.tuya.smart.android.device.bean;

/**
 * One dp of a device's schema: id (the dps key), code (e.g. "switch_1", "cur_power"), display
 * name, mode ("rw" or "ro"), type ("obj"), schemaType ("bool", "value", "string", "enum") and the
 * property JSON. Immutable.
 */
public class SchemaBean {
    private final String id;
    private final String code;
    private final String name;
    private final String mode;
    private final String type;
    private final String schemaType;
    private final String property;
    private final String iconname;
    private final boolean passive;

    public SchemaBean(String id, String code, String name, String mode, String type, String schemaType,
                      String property, String iconname, boolean passive) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.mode = mode;
        this.type = type;
        this.schemaType = schemaType;
        this.property = property;
        this.iconname = iconname;
        this.passive = passive;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getProperty() {
        return property;
    }

    public String getIconname() {
        return iconname;
    }

    public boolean getPassive() {
        return passive;
    }
}
