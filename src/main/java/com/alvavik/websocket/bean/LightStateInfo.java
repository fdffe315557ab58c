/*
 * Holds one light device's state as a Serializable bean of plain getters and setters, with the
 * switchX field read from and written to the JSON key "switch" by Gson. The packed color is kept
 * apart from the separate r, g and b fields: neither setColor overload touches r, g or b, and
 * setR, setG and setB do not change color.
 */
package com.alvavik.websocket.bean;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LightStateInfo implements Serializable {
    private int volume;
    private int br;
    private int r;
    private int b;
    private int g;
    private int spkmode;
    /**
     * Starts as an empty string rather than null, but setName stores whatever it is given, null
     * included.
     */
    private String name = "";

    /**
     * An ARGB int, independent of r, g and b; toString prints it as a signed decimal.
     */
    private int color;

    private int disco;
    private int save;
    private int location;
    /**
     * Gson maps the JSON key "switch" here because switch is a Java keyword and cannot be a field
     * name.
     */
    @SerializedName("switch")
    private int switchX;

    public void setColor(int red, int green, int blue) {
        // Color.rgb packs the components with alpha fixed at 255, so (255, 0, 0) gives 0xFFFF0000;
        // each component is expected in 0..255.
        this.color = Color.rgb(red, green, blue);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setB(int b) {
        this.b = b;
    }

    public void setSpkmode(int spkmode) {
        this.spkmode = spkmode;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisco(int disco) {
        this.disco = disco;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getVolume() {
        return volume;
    }

    public int getBr() {
        return br;
    }

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }

    public int getSpkmode() {
        return spkmode;
    }

    public int getG() {
        return g;
    }

    public String getName() {
        return name;
    }

    public int getDisco() {
        return disco;
    }

    public int getSave() {
        return save;
    }

    public int getLocation() {
        return location;
    }

    public int getSwitchX() {
        return switchX;
    }

    @Override
    public String toString() {
        return "LightStateInfo{" +
                "volume=" + volume +
                ", br=" + br +
                ", r=" + r +
                ", b=" + b +
                ", spkmode=" + spkmode +
                ", g=" + g +
                ", name='" + name + '\'' +
                ", disco=" + disco +
                ", save=" + save +
                ", location=" + location +
                ", switchX=" + switchX +
                ", color=" + color +
                '}';
    }
}
