// Stand-in for the Tuya SDK's log helper L (com.tuya.smart.android.common.utils): hands on to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
