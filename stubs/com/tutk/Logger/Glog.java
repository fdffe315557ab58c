package com.tutk.Logger;

import android.util.Log;

/**
 * Stands in for the TUTK camera SDK's logger: every line goes on to the Android log.
 */
public class Glog {

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }
}
