// Stand-in for JPush's JPushInterface (cn.jpush.android.api): the push service is not reachable
// from here, so the device never gets a registration id ("").
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Push-service set-up.
 */
public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Would register the device with the push service, which cannot be reached. */
    public static void init(Context context) {
        // init only logs when debug is on here; JPush's init starts its push service.
        if (debug) {
            Log.d("JPush", "push service not reachable; no registration id");
        }
    }

    /** The device's registration id: "" since it never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
