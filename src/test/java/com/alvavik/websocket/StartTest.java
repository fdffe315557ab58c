/*
 * Drives the app from its manifest launcher intent. The splash must still be showing after 1.9 s,
 * must have opened Home and be finishing by 4.1 s, and Home must show the installed version name.
 * Home's login entry must then open LoginActivity. show() prints each screen's visible texts, so a
 * run also leaves a readable trace of start-up.
 */
package com.alvavik.websocket;

import android.app.Activity;
import android.content.Intent;

import com.alvavik.websocket.activity.user.HomeActivity;
import com.alvavik.websocket.activity.user.LoginActivity;
import com.alvavik.websocket.activity.user.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity of the manifest, its splash, then the Home screen.
 * `mvn -B test -Dtest=StartTest` is the README's start command: it prints each screen and its texts.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is resolved from the manifest rather than named, so the test checks
        // what the manifest declares.
        Activity splash = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(splash);
        assertTrue(splash instanceof WelcomeActivity);

        // After 1900 ms and then 2200 ms more, both assertions pass only if the splash's delay
        // lies between 1.9 s and 4.1 s.
        idleFor(1900);
        assertNull("the splash waits", next(splash));
        idleFor(2200);
        Activity home = next(splash);
        show(home);
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        // The expected text is "Ver:" plus the versionName from the package manager, so it follows
        // whatever version the build declares.
        assertTrue(texts(home).contains("Ver:" + home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName));

        click(home, R.id.alvavik_login_rl);
        Activity login = next(home);
        show(login);
        assertEquals(LoginActivity.class, login.getClass());
    }

    private static void show(Activity activity) {
        System.out.println("[start] " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }
}
