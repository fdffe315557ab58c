// Stand-in for the Tuya SDK's PreferencesUtil (com.tuya.smart.android.device.utils): the SDK's own
// preferences, in the app context given to TuyaSdk.init.
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaHomeCloud;

/**
 * Int preferences of the SDK.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return TuyaHomeCloud.getContext().getSharedPreferences("tuya_sdk", Context.MODE_PRIVATE);
    }

    /** The stored value, 0 when none. */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
