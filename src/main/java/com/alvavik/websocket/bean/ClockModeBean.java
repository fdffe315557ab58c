/*
 * Wraps the alarm list so it can travel inside a Parcel: writeToParcel flattens every AlarmBean in
 * turn, and the parcel constructor rebuilds each one through AlarmBean.CREATOR. The bean has no
 * setter for the list, so callers change the alarms through the list getAlarm returns, and each
 * AlarmBean exposes its week list in the same live way.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Alarm clocks of a sensor hub as read with CMD_GET_CLOCK_MODE, handed between the clock screens
 * as the Parcelable "CLOCK_MODE_BEAN". A fresh bean has no alarms.
 */
public class ClockModeBean implements Parcelable {

    private List<AlarmBean> alarm = new ArrayList<>();

    public ClockModeBean() {
    }

    protected ClockModeBean(Parcel in) {
        // Replaces the default empty list with one built from the parcel; it must pair with
        // writeTypedList below, which records a count and then each element's fields but no class
        // name, so both sides must use AlarmBean.
        alarm = in.createTypedArrayList(AlarmBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alarm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClockModeBean> CREATOR = new Creator<ClockModeBean>() {
        @Override
        public ClockModeBean createFromParcel(Parcel in) {
            return new ClockModeBean(in);
        }

        @Override
        public ClockModeBean[] newArray(int size) {
            return new ClockModeBean[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so adding or removing alarms through it changes
     * this bean.
     */
    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    /**
     * One alarm clock: on/off, light colour (set from the reply's r, g, b), ring, repeat days (one
     * 0/1 per day) and time in minutes of the day. A fresh alarm repeats on no day.
     */
    public static class AlarmBean implements Parcelable {

        private int en;
        private int color;
        /**
         * Ring as stored by the device (0xff for the first ring, n + 1 for ring n) or as set from
         * the ring screen (0 for the first ring, n + 1 for ring n).
         */
        private int spk;
        /**
         * Starts as seven zeros, one per day, in a resizable ArrayList so single days can be set
         * or replaced.
         */
        private List<Integer> week = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        private int time;

        public AlarmBean() {
        }

        protected AlarmBean(Parcel in) {
            en = in.readInt();
            color = in.readInt();
            spk = in.readInt();
            // Starts from an empty list because readList appends to the list it is given; reading
            // into the default seven zeros would give fourteen entries.
            week = new ArrayList<>();
            in.readList(week, Integer.class.getClassLoader());
            time = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(en);
            dest.writeInt(color);
            dest.writeInt(spk);
            dest.writeList(week);
            dest.writeInt(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getSpk() {
            return spk;
        }

        public void setSpk(int spk) {
            this.spk = spk;
        }

        /**
         * Row of the ring in R.array.sensor_ring, the same for both ways spk is stored: 0 for 0 or
         * 0xff, spk - 1 otherwise.
         */
        public int getShowSpk() {
            // Traced: spk 0xff or 0 gives row 0, spk 1 also gives row 0, and spk 4 gives row 3.
            return spk == 0 || spk == 0xff ? 0 : spk - 1;
        }

        /**
         * Returns the live week list, so setting a day through it changes the alarm directly.
         */
        public List<Integer> getWeek() {
            return week;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
