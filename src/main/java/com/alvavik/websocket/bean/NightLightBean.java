/*
 * Carries night-light settings between Android components as a Parcelable: an sn string, a seid
 * string list, an en int, a delay int and a color int. writeToParcel writes the five fields in one
 * fixed order and the Parcel constructor reads them back in that same order, so both must change
 * together or values land in the wrong fields.
 */
package com.alvavik.websocket.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜光
 */
public class NightLightBean implements Parcelable {
    private String sn;
    /**
     * Defaults to an empty list, but the Parcel constructor replaces it with whatever list was
     * written.
     */
    private List<String> seid = new ArrayList<>();
    private int en = 0;
    private int delay = 2;
    /**
     * Defaults to opaque yellow, which parseColor turns into 0xFFFFFF00.
     */
    private int color = Color.parseColor("#FFFF00");

    public NightLightBean() {
    }

    /**
     * Reads sn, seid, en, delay, color in exactly the order writeToParcel writes them.
     */
    protected NightLightBean(Parcel in) {
        sn = in.readString();
        seid = in.createStringArrayList();
        en = in.readInt();
        delay = in.readInt();
        color = in.readInt();
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<NightLightBean> CREATOR = new Creator<NightLightBean>() {
        @Override
        public NightLightBean createFromParcel(Parcel in) {
            return new NightLightBean(in);
        }

        @Override
        public NightLightBean[] newArray(int size) {
            return new NightLightBean[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<String> getSeid() {
        return seid;
    }

    public void setSeid(List<String> seid) {
        this.seid = seid;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "NightLightBean [sn=" + sn + ", seid=" + seid + ", en=" + en
                + ", delay=" + delay + ", color=" + color + "]";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeStringList(seid);
        dest.writeInt(en);
        dest.writeInt(delay);
        dest.writeInt(color);
    }
}
