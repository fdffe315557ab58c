/*
 * Gson maps the numeric JSON keys "1", "2", "3" and "7" onto four boolean switch fields, and
 * Serializable lets the bean be passed whole. A key missing from the JSON leaves its field false.
 */
package com.alvavik.websocket.bean.tuya;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RowPlugValueBean implements Serializable {

    /**
     * Only these four keys are read; other numbered keys in the JSON are ignored.
     */
    @SerializedName("1")
    private boolean switch1;

    @SerializedName("2")
    private boolean switch2;

    @SerializedName("3")
    private boolean switch3;

    @SerializedName("7")
    private boolean switch7;

    public boolean isSwitch1() {
        return switch1;
    }

    public void setSwitch1(boolean switch1) {
        this.switch1 = switch1;
    }

    public boolean isSwitch2() {
        return switch2;
    }

    public void setSwitch2(boolean switch2) {
        this.switch2 = switch2;
    }

    public boolean isSwitch3() {
        return switch3;
    }

    public void setSwitch3(boolean switch3) {
        this.switch3 = switch3;
    }

    public boolean isSwitch7() {
        return switch7;
    }

    public void setSwitch7(boolean switch7) {
        this.switch7 = switch7;
    }
}
