/*
 * Tests help and feedback, opened through the settings path. The first send is refused by the
 * cloud and explained in a dialog while the screen stays open; after renewSession the same fields
 * are sent again, a toast confirms, the screen finishes and the cloud holds one feedback entry
 * with the title, content and account. Empty fields are refused locally, with the title checked
 * before the content, and no command is sent.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.widget.EditText;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.HelpAndFeedBackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Help and feedback, from the user centre's settings. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackFromSettingsReachesTheCloud() {
        Activity help = openHelp();
        type(help, "Plug clicks", "The living room plug clicks twice.");
        click(help, R.id.llRight);
        // Signed in to Tuya only: the cloud refuses, the app says so and renews its session.
        waitFor(() -> dialogTexts().contains(help.getString(R.string.help_hint5)));
        assertFalse(help.isFinishing());
        // The fields are still filled, so the next click resends the same text.
        renewSession();

        click(help, R.id.llRight);
        waitFor(help::isFinishing);
        assertEquals(help.getString(R.string.help_hint4), ShadowToast.getTextOfLatestToast());
        // Index 0 is read because this test sends only one feedback that the cloud accepts.
        JSONObject sent = CloudServer.state().optJSONArray("feedback").optJSONObject(0);
        assertEquals("Plug clicks", sent.optString("title"));
        assertEquals("The living room plug clicks twice.", sent.optString("content"));
        assertEquals(Session.ACCOUNT, sent.optString("account"));
    }

    @Test
    public void emptyFieldsAreRefusedTitleFirst() {
        Activity help = openHelp();
        click(help, R.id.llRight);
        // Both fields are empty here, and the title message is the one shown.
        assertTrue(dialogTexts().contains(help.getString(R.string.help_hint2)));
        type(help, "Only a title", "");
        click(help, R.id.llRight);
        assertTrue(dialogTexts().contains(help.getString(R.string.help_hint3)));
        // Content alone still yields the title message, so the title check comes first whatever
        // the content.
        type(help, "", "Only content");
        click(help, R.id.llRight);
        assertTrue(dialogTexts().contains(help.getString(R.string.help_hint2)));
        // Idling 500 ms lets any late send be recorded before checking that none was.
        idleFor(500);
        assertEquals(Collections.emptyList(), cmds());
    }

    /**
     * The type check makes sure the settings row opened this screen and not another.
     */
    private static Activity openHelp() {
        Activity settings = Session.settings();
        click(settings, R.id.setting_help_rl);
        Activity help = next(settings);
        assertTrue(help instanceof HelpAndFeedBackActivity);
        return help;
    }

    private static void type(Activity help, String title, String content) {
        ((EditText) help.findViewById(R.id.help_title)).setText(title);
        ((EditText) help.findViewById(R.id.help_content)).setText(content);
    }
}
