/*
 * Matches the query reply's nesting: getData().getRule() gives the rules, and either step is null
 * when the reply lacks that level. RuleBean has a setter for every field so the rule editor can
 * build or change a rule. Only RuleBean and its DataBean are Serializable, so a single rule can be
 * handed to another screen, but this wrapper and DataBeanM cannot.
 */
package com.alvavik.websocket.bean.colorlight;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the wifi light's schedule query, parsed whole: data.rule holds the rules. A rule runs
 * daily (day 0, time in minutes of the day) or once (time 0, day a timestamp); displayDate
 * (year, month, day) and displayTime (hour, minute) are filled by the parser for the UI.
 */
public class wifilightScheduleInfo {

    private DataBeanM data;

    public DataBeanM getData() {
        return data;
    }

    public static class DataBeanM {

        private List<RuleBean> rule;

        /**
         * Returns the stored list itself, so adding or removing rules through it changes the
         * parsed reply.
         */
        public List<RuleBean> getRule() {
            return rule;
        }

        /**
         * One schedule rule: on/off (switchX), effect, colour temperature, brightness, fade time,
         * repeat days (one 0/1 per day) and the place (data) the theme effects use.
         */
        public static class RuleBean implements Serializable {

            private int id;
            private int en;
            /**
             * The JSON key "switch" cannot be a Java field name, so Gson binds it here.
             */
            @SerializedName("switch")
            private int switchX;
            private int effect;
            private int color;
            private int br;
            /**
             * Worked case: a daily rule at 18:45 has day 0 and time 1125 (18 × 60 + 45); a one-off
             * rule has time 0 and its moment in day.
             */
            private int day;
            private int time;
            private int fade;
            /**
             * Has no default, unlike the display lists, so a rule made with new RuleBean() has a
             * null week until setWeek is called.
             */
            private List<Integer> week;
            /**
             * Also null in a new rule until setData, so getData().getLongX() on such a rule throws
             * NullPointerException.
             */
            private DataBean data;
            /**
             * Empty in a new rule, which the rule editor fills in.
             */
            private List<Integer> displayDate = new ArrayList<>();
            /**
             * Same empty start as displayDate; for 18:45 it holds [18, 45] once filled.
             */
            private List<Integer> displayTime = new ArrayList<>();

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getEn() {
                return en;
            }

            public void setEn(int en) {
                this.en = en;
            }

            public int getSwitchX() {
                return switchX;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public int getEffect() {
                return effect;
            }

            public void setEffect(int effect) {
                this.effect = effect;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public int getBr() {
                return br;
            }

            public void setBr(int br) {
                this.br = br;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getFade() {
                return fade;
            }

            public void setFade(int fade) {
                this.fade = fade;
            }

            public List<Integer> getWeek() {
                return week;
            }

            public void setWeek(List<Integer> week) {
                // Stores the given list itself, so later changes to the caller's list show up in
                // the rule.
                this.week = week;
            }

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public List<Integer> getDisplayDate() {
                return displayDate;
            }

            public void setDisplayDate(List<Integer> displayDate) {
                this.displayDate = displayDate;
            }

            public List<Integer> getDisplayTime() {
                return displayTime;
            }

            public void setDisplayTime(List<Integer> displayTime) {
                this.displayTime = displayTime;
            }

            /**
             * Longitude and latitude, as sent under data.long and data.lat.
             */
            public static class DataBean implements Serializable {

                /**
                 * long is a Java keyword, so the JSON key "long" is bound to longX; the setters
                 * let the editor fill in a place for a new rule.
                 */
                @SerializedName("long")
                private int longX;
                private int lat;

                public int getLongX() {
                    return longX;
                }

                public void setLongX(int longX) {
                    this.longX = longX;
                }

                public int getLat() {
                    return lat;
                }

                public void setLat(int lat) {
                    this.lat = lat;
                }
            }
        }
    }
}
