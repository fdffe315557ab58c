/*
 * Shared helpers for the settings tests: the demo account that assertions look up in the cloud
 * state and preferences, and the click path from a fresh sign-in to the app settings screen.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;

/** What the settings tests share: the demo account and the way to the app settings. */
final class Session {

    static final String ACCOUNT = "demo@home.test";

    private Session() {
    }

    /** Signs in, then main screen → avatar → user centre → app settings; returns the settings. */
    static Activity settings() {
        Activity main = AppTestBase.signInHome();
        AppTestBase.click(main, R.id.head_portrait_iv);
        // next returns the activity the previous click started.
        Activity center = AppTestBase.next(main);
        AppTestBase.click(center, R.id.center_general_rl);
        return AppTestBase.next(center);
    }
}
