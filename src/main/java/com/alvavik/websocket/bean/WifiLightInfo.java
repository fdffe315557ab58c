/*
 * Mirrors the nested reply: getData() gives the state block and getData().getData() the place, and
 * either step returns null when the reply lacks that level. Getters only, so values change only by
 * mapping a new reply.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of a wifi colour light (sn): its effect, colour temperature, brightness, on/off and the
 * place (longitude, latitude) the theme effects use, in the shape of the light's state reply.
 */
public class WifiLightInfo implements Serializable {

    private String sn;
    private DataBean data;

    public String getSn() {
        return sn;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every level is Serializable because a WifiLightInfo is held inside the Serializable
     * DeviceInfo; a non-serialisable member would make writing that device fail.
     */
    public static class DataBean implements Serializable {

        private int effect;
        private int color;
        private int br;
        /**
         * The JSON key "switch" cannot be a Java field name, so Gson binds it here.
         */
        @SerializedName("switch")
        private int switchx;
        private DataBeanX data;

        public int getEffect() {
            return effect;
        }

        public int getColor() {
            return color;
        }

        public int getBr() {
            return br;
        }

        public int getSwitchx() {
            return switchx;
        }

        public DataBeanX getData() {
            return data;
        }
    }

    public static class DataBeanX implements Serializable {

        /**
         * long is a Java keyword, so the JSON key "long" is bound to longX.
         */
        @SerializedName("long")
        private int longX;
        private int lat;

        public int getLongX() {
            return longX;
        }

        public int getLat() {
            return lat;
        }
    }
}
