/*
 * Tests session renewal. In the first test a refused feedback starts a service, and renewSession
 * runs it: the recorded commands, the login body, the server stored under the account key and the
 * single cloud session show the renewal, after which the resend is accepted. In the second, a
 * stored server skips the lookup, but a password changed in the cloud makes the login fail: no
 * cookie is kept, and the resend is refused and starts renewal again. request reads the JSON body
 * of the nth recorded request.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.HelpAndFeedBackActivity;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.tool.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A request the cloud refuses (401) starts SessionTokenService; after it the next succeeds. */
public class SessionRenewalTest extends AppTestBase {

    @Test
    public void refusedRequestRenewsTheSessionAndTheNextGoesThrough() {
        signInHome();
        Activity help = sendFeedback();
        // Waits for both the single refused command and the service it started before renewing.
        waitFor(() -> cmds().size() == 1 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The URL is read before renewal so the stored value can be compared against it.
        String server = Config.SERVER_URL;
        renewSession();

        // slave lookup, login key, login with the account's password: a session, its cookie kept
        assertEquals(Arrays.asList(115, 100, 102, 103), cmds());
        JSONObject login = request(3);
        assertEquals(Session.ACCOUNT, login.optString("username"));
        assertEquals("123456", login.optString("password"));
        assertEquals(server, Preferences.getParam(help, Session.ACCOUNT, ""));
        assertEquals(1, CloudServer.state().optJSONObject("sessions").length());

        click(help, R.id.llRight);
        waitFor(help::isFinishing);
        assertEquals(1, CloudServer.state().optJSONArray("feedback").length());
    }

    @Test
    public void rememberedServerSkipsTheLookupAndAFailedLoginLeavesRequestsRefused() throws Exception {
        signInHome();
        // Storing the server under the account key is what drops 100 from the expected sequence.
        Preferences.setParam(RuntimeEnvironment.getApplication(), Session.ACCOUNT, Config.SERVER_URL);
        // Edits to the shared cloud state are made while holding the CloudServer class lock.
        synchronized (CloudServer.class) {
            CloudServer.state().optJSONObject("accounts").optJSONObject(Session.ACCOUNT).put("password", "changed elsewhere");
        }
        Activity help = sendFeedback();
        // The failed login leaves nothing else to wait on, so renewal is considered done once 103
        // is recorded.
        renewSession(() -> cmds().contains(103));
        idleFor(500);
        assertEquals(Arrays.asList(115, 102, 103), cmds());
        // An empty cookie shows that the failed login stored no session.
        assertEquals("", Preferences.getParam(help, "Cookie", ""));

        click(help, R.id.llRight);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertNotNull("refused again: renewal starts again", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertFalse(help.isFinishing());
        // Zero entries show that the refused resend stored nothing.
        assertEquals(0, CloudServer.state().optJSONArray("feedback").length());
    }

    private static Activity sendFeedback() {
        Activity help = launch(HelpAndFeedBackActivity.class, new Intent());
        ((EditText) help.findViewById(R.id.help_title)).setText("Title");
        ((EditText) help.findViewById(R.id.help_content)).setText("Content");
        click(help, R.id.llRight);
        return help;
    }

    /**
     * Index 3 is the fourth recorded request, the login in the first test's sequence.
     */
    private static JSONObject request(int index) {
        return CloudServer.state().optJSONArray("requests").optJSONObject(index).optJSONObject("json");
    }
}
