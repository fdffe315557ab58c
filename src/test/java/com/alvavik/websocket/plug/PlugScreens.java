/*
 * Keeps a stack of ActivityController objects so screens go through pause, stop, resume and
 * destroy in the order a device would drive them. start pushes a screen that is already set up,
 * forward follows the intent the top screen started, and back pops a finished screen and hands its
 * result down to the one below. The row, dialog and string helpers read laid-out views. The cloud
 * helpers tap through the session renewal and read the CloudServer state under its class lock.
 */
package com.alvavik.websocket.plug;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the plug screens as a user does: a stack of screens where the one below pauses while
 * another is open, gets its result and resumes when it closes; dialogs; the legacy cloud's session,
 * which the app renews (SessionTokenService) after the first refused call.
 */
abstract class PlugScreens extends AppTestBase {
    /**
     * The top of the deque is the screen on display; screens below it are paused but kept alive,
     * so back or FLAG_ACTIVITY_CLEAR_TOP can return to them.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Signs in to the sample home and returns the device list. */
    Activity deviceList() {
        Activity login = start(Robolectric.buildActivity(LoginActivity.class, new Intent()));
        ((EditText) login.findViewById(R.id.login_account)).setText("demo@home.test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        click(login, R.id.login_login);
        // Sign-in completes off the main looper, so the test polls until the login screen has
        // started the device list.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity list = forward();
        idleFor(2000);
        return layout(list);
    }

    Activity start(ActivityController<? extends Activity> controller) {
        // setup() creates, starts and resumes the screen before it is pushed, so the pushed screen
        // is already live.
        screens.push(controller.setup());
        return layout(controller.get());
    }

    /** Opens the screen the top one started last (FLAG_ACTIVITY_CLEAR_TOP: back to that screen). */
    Activity forward() {
        ActivityController<? extends Activity> top = screens.peek();
        // getNextStartedActivity consumes the intent, so each started screen is followed only
        // once; if the top started nothing, the flag check throws a NullPointerException.
        Intent intent = shadowOf(top.get()).getNextStartedActivity();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Screens above the target are popped and torn down; the target must be on the stack,
            // or the loop empties it and fails on a null top.
            while (!screens.peek().get().getClass().getName().equals(intent.getComponent().getClassName())) {
                screens.pop().pause().stop().destroy();
            }
            // The kept instance receives the intent through newIntent instead of being rebuilt,
            // then resumes.
            screens.peek().newIntent(intent).resume();
            idleFor(2000);
            return layout(screens.peek().get());
        }
        // The caller is paused; it is popped only if it is finishing, and otherwise it stays
        // paused below the new screen.
        top.pause();
        if (top.get().isFinishing()) {
            screens.pop().stop().destroy();
        }
        try {
            return start(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The top screen has finished: closes it, hands its result to the one below and resumes that. */
    Activity back() {
        ActivityController<? extends Activity> top = screens.pop();
        Activity done = top.get();
        if (!done.isFinishing()) {
            throw new AssertionError(done.getClass().getSimpleName() + " did not close");
        }
        top.pause().stop().destroy();
        Activity below = screens.peek().get();
        // A result is handed down only if the screen set data or a nonzero code, so a plain close
        // with RESULT_CANCELED and no data triggers nothing below; done.getIntent() tells which
        // startActivityForResult request the result answers.
        if (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != 0) {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        screens.peek().resume();
        idleFor(500);
        return layout(below);
    }

    static void titleLeft(Activity activity, int titleBar) {
        activity.findViewById(titleBar).findViewById(R.id.llLeftGoBack).performClick();
        idle();
    }

    /** The row of a RecyclerView or ListView showing the text. */
    static View row(ViewGroup list, String text) {
        // Only attached children are searched and the first match wins, so the row must have been
        // laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static View row(Activity activity, int list, int index) {
        // Laying out first makes the list create its children, so getChildAt can return the row at
        // that index.
        layout(activity);
        return ((ViewGroup) activity.findViewById(list)).getChildAt(index);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Taps a button that calls the legacy cloud until done holds. The first call of the session is
     * refused (401) and starts SessionTokenService: it is run as the system would, then the user
     * taps again.
     */
    static void tapCloud(Activity activity, int id, BooleanSupplier done) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(activity, id);
        // Waits for whichever comes first: the action is done, or the refused call has started the
        // renewal service.
        waitFor(() -> done.getAsBoolean() || app.peekNextStartedService() != null);
        if (done.getAsBoolean()) {
            // The call worked at once; a service start, if one was queued, is drained so a later
            // tapCloud does not mistake it for its own refusal.
            app.getNextStartedService();
        } else if (app.peekNextStartedService() != null) {
            // renewSession runs the started service the way the system would, and then the same
            // button is tapped again.
            renewSession();
            click(activity, id);
            waitFor(done);
        }
    }

    /** The settings the legacy cloud keeps for a Tuya device. */
    static JSONObject cloudDevice(String devId) {
        // The read holds the CloudServer class lock; optJSONObject returns null for a devId the
        // cloud does not keep.
        synchronized (CloudServer.class) {
            return CloudServer.state().optJSONObject("tuyaDevices").optJSONObject(devId);
        }
    }

    /** The commands the legacy cloud received. */
    static String requests() {
        synchronized (CloudServer.class) {
            return CloudServer.state().optJSONArray("requests").toString();
        }
    }
}
