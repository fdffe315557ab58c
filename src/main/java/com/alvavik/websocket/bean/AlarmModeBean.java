/*
 * Carries one guard-mode setting between screens as a Parcelable, and between app and server
 * through Gson-mapped fields. writeToParcel and the Parcel constructor must list the fields in
 * exactly the same order, because a Parcel holds no field names; a new field has to go at the same
 * position in both. Sirens are nested AlarmBean objects, parcelled through their own CREATOR.
 * Getters hand out the live lists and setters store the caller's list itself, so an edit through
 * either is seen by every holder of the bean.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Guard (alert) mode of a sensor hub, as read with CMD_GET_GUARD_MODE and edited by the
 * AlertMode* screens, which hand it on as the Parcelable "alert_mode_action". seid lists the
 * sensors that trigger the alarm, alarm the sirens with their settings, time the active period as
 * two minutes-of-day values and week one 0/1 per day. color is set from the reply's r, g, b.
 * A fresh bean has no sensors or sirens, the period 00:00-00:00 and no days.
 */
public class AlarmModeBean implements Parcelable {

    private int en;
    private List<String> seid = new ArrayList<>();
    /**
     * The JSON key is "alarm" while the Java name differs, so Gson maps the two only through this
     * annotation.
     */
    @SerializedName("alarm")
    private List<AlarmBean> alarmBeen = new ArrayList<>();
    private int color;
    private int delay;
    private int msg;
    private int valid;
    /**
     * Ring as the device stores it: 0xff (or 0 as set from the ring screen) for the first ring,
     * n + 1 for ring n otherwise.
     */
    private int spk;
    private List<Integer> time = new ArrayList<>(Arrays.asList(0, 0));
    private List<Integer> week = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));

    public AlarmModeBean() {
    }

    /**
     * The field initializers have already run here. Each list is then replaced by what the Parcel
     * holds, so the defaults never survive unparcelling.
     */
    protected AlarmModeBean(Parcel in) {
        en = in.readInt();
        // A list written as null comes back as null rather than empty.
        seid = in.createStringArrayList();
        alarmBeen = in.createTypedArrayList(AlarmBean.CREATOR);
        color = in.readInt();
        delay = in.readInt();
        msg = in.readInt();
        valid = in.readInt();
        spk = in.readInt();
        // readList appends into an existing list, hence the fresh empty lists first. The Integer
        // class loader is enough for boxed ints.
        time = new ArrayList<>();
        in.readList(time, Integer.class.getClassLoader());
        week = new ArrayList<>();
        in.readList(week, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(en);
        dest.writeStringList(seid);
        dest.writeTypedList(alarmBeen);
        dest.writeInt(color);
        dest.writeInt(delay);
        dest.writeInt(msg);
        dest.writeInt(valid);
        dest.writeInt(spk);
        dest.writeList(time);
        dest.writeList(week);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding the bean from a
     * Parcel, for example from an Intent extra.
     */
    public static final Creator<AlarmModeBean> CREATOR = new Creator<AlarmModeBean>() {
        @Override
        public AlarmModeBean createFromParcel(Parcel in) {
            return new AlarmModeBean(in);
        }

        @Override
        public AlarmModeBean[] newArray(int size) {
            return new AlarmModeBean[size];
        }
    };

    /**
     * en has no setter, so it changes only through Gson or a Parcel.
     */
    public int getEn() {
        return en;
    }

    public List<String> getSeid() {
        return seid;
    }

    public void setSeid(List<String> seid) {
        this.seid = seid;
    }

    public List<AlarmBean> getAlarmBeen() {
        return alarmBeen;
    }

    public void setAlarmBeen(List<AlarmBean> alarmBeen) {
        this.alarmBeen = alarmBeen;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getSpk() {
        return spk;
    }

    public void setSpk(int spk) {
        this.spk = spk;
    }

    /**
     * Row of the ring in R.array.sensor_ring: 0 for 0 or 0xff, spk - 1 otherwise.
     */
    public int getShowSpk() {
        // Examples: spk 0 or 255 gives row 0, spk 1 also gives row 0, and spk 4 gives row 3.
        return spk == 0 || spk == 0xff ? 0 : spk - 1;
    }

    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        // Keeps the caller's list itself, not a copy.
        this.time = time;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    /**
     * One siren of the guard mode: its sensor id, strobe/siren mode, brightness and volume.
     */
    public static class AlarmBean implements Parcelable {

        private String id;
        private int mode;
        private int br;
        private int vol;

        public AlarmBean() {
        }

        /**
         * Read order must match writeToParcel below: id, mode, br, vol.
         */
        protected AlarmBean(Parcel in) {
            id = in.readString();
            mode = in.readInt();
            br = in.readInt();
            vol = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(mode);
            dest.writeInt(br);
            dest.writeInt(vol);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer bean's createTypedArrayList to rebuild each siren.
         */
        public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
            @Override
            public AlarmBean createFromParcel(Parcel in) {
                return new AlarmBean(in);
            }

            @Override
            public AlarmBean[] newArray(int size) {
                return new AlarmBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getBr() {
            return br;
        }

        public void setBr(int br) {
            this.br = br;
        }

        public int getVol() {
            return vol;
        }

        public void setVol(int vol) {
            this.vol = vol;
        }
    }
}
