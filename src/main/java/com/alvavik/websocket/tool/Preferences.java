/*
 * Reads and writes key-value settings in one private SharedPreferences file, which get opens again
 * on every call. setParam and getParam both branch on the runtime type of a value, so a key
 * written with an Integer must be read back with an Integer default, and so on. A mismatched pair
 * makes SharedPreferences throw ClassCastException. Writes go through apply, which updates the
 * in-memory copy at once and saves to disk in the background.
 */
package com.alvavik.websocket.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. getParam returns the stored value typed like
 * the default (String, Integer, Boolean, Float or Long); setParam stores by the value's type.
 */
public class Preferences {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long; any other value is stored as its
     * toString().
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = get(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A Double or any other unlisted type lands here, so setParam(ctx, "k", 1.5) stores
            // the String "1.5", which must be read back with a String default; a null value makes
            // putString act like remove.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the value under key read with the type of defaultValue, or defaultValue when the key
     * is not set.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = get(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reaches getString as null, so an unset key then returns null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void removeParam(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
