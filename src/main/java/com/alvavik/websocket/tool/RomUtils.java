/*
 * Picks one of four status-bar modes from system properties and the build. The checks run in a
 * fixed order, so a MIUI phone on Android 6.0 or newer still reports MIUI, and only phones that
 * are neither MIUI nor Flyme can report ANDROID_M.
 */
package com.alvavik.websocket.tool;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which way the phone's system lets an app switch the status bar to dark icons.
 */
public class RomUtils {

    static final int MIUI = 1;
    static final int FLYME = 2;
    static final int ANDROID_M = 3;
    static final int OTHER = 4;

    /**
     * MIUI (1), Flyme (2), Android 6.0 or newer (3), or none of them (4).
     */
    public static int getLightStatausBarAvailableRomType() {
        if (!getSystemProperty("ro.miui.ui.version.name").isEmpty()) {
            return MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_M;
        }
        return OTHER;
    }

    /**
     * The system property name, or "" when it is not set or cannot be read.
     */
    private static String getSystemProperty(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure,
            // including a missing class or method, falls to the catch and yields "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
