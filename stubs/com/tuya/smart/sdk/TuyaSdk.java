// Stand-in for the Tuya SDK's entry point TuyaSdk (com.tuya.smart.sdk): starts the in-process
// home cloud (TuyaHomeCloud) from its seed.
package com.tuya.smart.sdk;

import android.app.Application;

/**
 * SDK start-up.
 */
public class TuyaSdk {

    /** Starts the home cloud stand-in with the configured seed; the app's files folder gets the e-mail codes. */
    public static void init(Application application) {
        TuyaHomeCloud.start(application);
    }
}
