/*
 * Shared base for the app's Robolectric tests. Before each test it starts CloudServer on the
 * loopback address, points Config.SERVER_URL at it, and clears both the server's state and the
 * RevogiData singleton, so no test sees another's data. The helpers drive screens the way a user
 * would: launch() builds an activity through its whole start-up, click() and press() act on views
 * and then run the main looper, and next() turns the intent an activity started last into the
 * following screen. waitFor() awaits work on other threads while it keeps running the looper, so
 * replies posted back get delivered. texts(), dialogTexts(), withText() and wheels() read the
 * screen by walking the view tree depth first.
 */
package com.alvavik.websocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.user.HomeActivity;
import com.alvavik.websocket.activity.user.LoginActivity;
import com.alvavik.websocket.api.ConstantsAPI;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.service.SessionTokenService;
import com.alvavik.websocket.tool.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the stand-ins of stubs/: the legacy cloud server on
 * 127.0.0.1 (Config.SERVER_URL points at it), the Tuya home seeded afresh by MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Each test starts as a fresh process would (RevogiData is a process singleton). */
    @Before
    public void startCloud() {
        // Reassigned before every test so the app's requests reach CloudServer. reset() then
        // empties its recorded state, which cmds() later reads.
        Config.SERVER_URL = CloudServer.start();
        CloudServer.reset();
        // Nulls the private static field esiData by reflection so RevogiData starts empty. Without
        // this, data from an earlier test would carry into this one.
        ReflectionHelpers.setStaticField(RevogiData.class, "esiData", null);
    }

    /** ButterKnife re-enables clicks from a posted runnable: run it before the next test. */
    @After
    public void idleAfter() {
        // Runs whatever the last test left queued on the main looper, so a late task cannot fire
        // inside the next test.
        idle();
    }

    /**
     * Runs every main-looper task that is due now without moving the clock. Tasks posted with a
     * delay stay queued until idleFor() advances time.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that comes due on the way.
     * For example, idleFor(16) also runs a task posted with a 10 ms delay.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (up to 10 s) for work on other threads (HTTP, UDP, stand-ins) to post back. */
    public static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms, so the 10 s limit allows about 500 rounds. On timeout it returns
        // quietly and leaves the failure to the caller's assertions, unlike CameraTest.until.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round runs the main looper first, because results from other threads usually
            // arrive as posted tasks that done can only observe once they have run.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
        // One last pass delivers anything posted just as the condition became true.
        idle();
    }

    /**
     * The phone joins the Wi-Fi ssid with the address 127.0.0.1, so the app's LAN broadcast
     * (StaticUtils.getIP) goes to 127.0.0.255, where standin.lan.LanDevices answers; the
     * connectivity change is broadcast to the screens listening for it.
     */
    public static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // A shadow WifiInfo carries the SSID and the loopback address that
        // WifiManager.getConnectionInfo() will return.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // ConnectivityManager must also report a connected Wi-Fi network, so code that asks it
        // rather than WifiManager finds the phone online too.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast followed by idle() delivers CONNECTIVITY_ACTION to registered receivers
        // before this method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * A LAN device's own web server (http://127.0.0.1/services/ajax.html) is the cloud stand-in on
     * port 80; another run on this machine may hold the port for a while.
     */
    public static void deviceWebServer() throws InterruptedException {
        // Retries every 200 ms for up to 60 s. start(80) throws IllegalStateException while the
        // port is taken, and that exception is passed on only after the deadline.
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try {
                CloudServer.start(80);
                return;
            } catch (IllegalStateException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible, so its views exist and its onResume work has run on return.
        return controller.setup().get();
    }

    /** Opens the screen the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // getNextStartedActivity() removes the intent from the shadow's queue, so a second call
        // yields the screen started after it, or null once the queue is empty.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started or the intent names no component; callers rely on this to
        // assert that no screen opened.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // The class is loaded by the component's name and launched with the same intent, so
            // its extras reach the new screen.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        // The id must exist on the screen, or findViewById returns null and the call throws.
        // idle() then runs what the click posted.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the view with the given id. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException unless the view is a TextView; buttons and edit fields qualify
        // as subclasses.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Starts from the decor view, so title bars and everything else in the window are
        // included. collect() decides what is left out.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Lays the screen out at 1080x1920 (RecyclerViews make their rows on layout). */
    /** A tap with the finger down, as a compound button's own listeners want it. */
    public static void press(View view) {
        // The pressed state is set only around the click. idleFor(16) then moves the clock 16 ms,
        // so short delayed tasks the click posts also run.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idleFor(16);
    }

    /** Home → Log in → e-mail and password → Log in; returns the screen Login opens (or null). */
    public static Activity logIn(String email, String password) {
        // Starts from Home so the entry that opens Login is part of the path. The credentials are
        // set straight into the fields, not typed key by key.
        Activity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.alvavik_login_rl);
        Activity login = next(home);
        ((EditText) login.findViewById(R.id.login_account)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_login);
        // There is no wait here, so the result is non-null only if Login starts its next screen
        // during the click's idle(). signInHome waits instead.
        return next(login);
    }

    public static Activity layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window at 1080x1920 whatever its content, so lists create rows
        // only for what fits in that height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Runs anything the measure and layout passes posted.
        idle();
        return activity;
    }

    /** Taps the right-hand button (OK, +, settings) of the title bar with the given id. */
    public static void titleRight(Activity activity, int titleBar) {
        // llRight is looked up inside the given title bar because every title bar has a view with
        // that id, and a window-wide search would find the first one.
        activity.findViewById(titleBar).findViewById(R.id.llRight).performClick();
        idle();
    }

    /** The first text view under view showing the text, or null. */
    public static View withText(View view, String text) {
        // Searches depth first, parent before children, matching the whole text exactly; the first
        // match in that order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition doubles as the type check: a plain View has no children, so the
        // search below it ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The number wheels a user sees under view, in layout order. */
    public static List<NumberPicker> wheels(View view) {
        List<NumberPicker> out = new ArrayList<>();
        // isShown() also requires every ancestor to be visible, so pickers on hidden pages are
        // skipped.
        if (view instanceof NumberPicker && view.isShown()) {
            out.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(wheels(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The dialog shown last, or null if none is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so isShowing() decides whether it counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog on screen (empty if none is showing). */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Taps the item with the text in the dialog on screen. */
    public static void tapInDialog(String text) {
        // A dialog must be showing and contain a view with exactly this text. Otherwise dialog()
        // or withText() yields null and the call throws.
        withText(dialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Logs in to the sample Tuya home on the Login screen; returns the main screen it opens. */
    public static Activity signInHome() {
        // Opens Login directly, without going through Home.
        Activity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_account)).setText("demo@home.test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        click(login, R.id.login_login);
        // The login reply arrives on another thread, so this waits until Login has queued a screen
        // start. peek leaves the intent queued for next() to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Signs in to the legacy cloud as the app does: a login key (102), then the login (103). */
    public static void signInCloud() {
        Context app = RuntimeEnvironment.getApplication();
        // One callback serves both requests. The reference is cleared between them so the second
        // wait sees only the login reply.
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                reply.set(response);
            }
        };
        RequestClient.queryLoginKey(app, "user@example.com", callback);
        waitFor(() -> reply.get() != null);
        // The login request needs the key from the first reply's data.key, so the two calls must
        // run in this order.
        String key = reply.getAndSet(null).optJSONObject("data").optString("key");
        RequestClient.loginServer(app, "user@example.com", "123456", key,
                MyApplication.getInstance().getUserIdAndChannelId(), 0, callback);
        waitFor(() -> reply.get() != null);
    }

    /**
     * Runs the SessionTokenService the app started on a refused (401) request as the system would
     * (Robolectric records a started service but does not run it), until the new cookie is kept.
     */
    public static void renewSession() {
        // Done once the value saved under ConstantsAPI.COOKIE is non-empty. A missing value reads
        // as the empty default and counts as not done.
        renewSession(() -> !"".equals(Preferences.getParam(RuntimeEnvironment.getApplication(), ConstantsAPI.COOKIE, "")));
    }

    /** As renewSession(), waiting until done holds. */
    public static void renewSession(BooleanSupplier done) {
        // Waits until the app has asked to start a service, then takes that intent off the queue
        // and checks that it names SessionTokenService.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SessionTokenService.class.getName(), started.getComponent().getClassName());
        ServiceController<SessionTokenService> service = Robolectric.buildService(SessionTokenService.class, started);
        // Runs create() and then startCommand with flags 0 and start id 1. After done holds,
        // destroy() tears the service down so it does not outlive the test.
        service.create().startCommand(0, 1);
        waitFor(done);
        service.destroy();
    }

    /** The cmd codes the cloud stand-in received, in order. */
    public static List<Integer> cmds() {
        List<Integer> out = new ArrayList<>();
        // Reads under a lock on CloudServer.class, the same lock CameraTest.camera() takes for
        // this state. optInt gives 0 for an entry without cmd.
        synchronized (CloudServer.class) {
            JSONArray requests = CloudServer.state().optJSONArray("requests");
            for (int i = 0; i < requests.length(); i++) {
                out.add(requests.optJSONObject(i).optInt("cmd"));
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped along with all its children, so only what a user
        // could see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields count because they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
