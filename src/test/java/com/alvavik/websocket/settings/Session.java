package com.alvavik.websocket.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.LoginActivity;
import com.alvavik.websocket.service.SessionTokenService;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the settings and legacy-cloud tests share: signing in as a user does, running the session
 * renewal the app starts on a refused request (Robolectric records a started service but does not
 * run it), and reading what the stand-in received and the dialog shows.
 */
final class Session {

    static final String ACCOUNT = "demo@home.test";

    private Session() {
    }

    /** Logs in with the demo account on the Login screen; returns the main screen it opens. */
    static Activity signIn() {
        Activity login = AppTestBase.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        AppTestBase.click(login, R.id.login_login);
        AppTestBase.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppTestBase.next(login);
    }

    /** Signs in, then main screen → avatar → user centre → app settings; returns the settings. */
    static Activity settings() {
        Activity main = signIn();
        AppTestBase.click(main, R.id.head_portrait_iv);
        Activity center = AppTestBase.next(main);
        AppTestBase.click(center, R.id.center_general_rl);
        return AppTestBase.next(center);
    }

    /** Waits for the app to start SessionTokenService, runs it as the system would, waits till done. */
    static void renew(BooleanSupplier done) {
        AppTestBase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SessionTokenService.class.getName(), started.getComponent().getClassName());
        ServiceController<SessionTokenService> service = Robolectric.buildService(SessionTokenService.class, started);
        service.create().startCommand(0, 1);
        AppTestBase.waitFor(done);
        service.destroy();
    }

    /** The cmd codes the cloud stand-in received, in order. */
    static List<Integer> cmds() {
        List<Integer> out = new ArrayList<>();
        synchronized (CloudServer.class) {
            JSONArray requests = CloudServer.state().optJSONArray("requests");
            for (int i = 0; i < requests.length(); i++) {
                out.add(requests.optJSONObject(i).optInt("cmd"));
            }
        }
        return out;
    }

    /** The texts of the dialog shown last (empty if none is showing). */
    static List<String> dialog() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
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
