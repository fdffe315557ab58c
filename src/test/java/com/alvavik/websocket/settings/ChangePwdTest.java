/*
 * Tests the password change screen, launched by intent after signInHome. A valid change is first
 * refused by the cloud with a failure dialog; after renewSession the resend succeeds, the cloud
 * account holds the new password, accountFlag becomes -1 and HomeActivity is started as the screen
 * finishes. Invalid input is rejected locally, in the order old empty, new empty, confirmation
 * different, with no command sent, while a wrong old password fails at the cloud both before and
 * after renewal. type sets all three fields every time, so no earlier value carries over into the
 * next attempt.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.ChangePwdActivity;
import com.alvavik.websocket.activity.user.HomeActivity;
import com.alvavik.websocket.tool.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChangePwdActivity (nothing in the app starts it: run from its intent while signed in). */
public class ChangePwdTest extends AppTestBase {

    @Test
    public void changedPasswordIsStoredAndTheUserSignedOut() {
        signInHome();
        Activity screen = launch(ChangePwdActivity.class, new Intent());
        type(screen, "123456", "s3cret!", "s3cret!");
        click(screen, R.id.change_password_ok);
        // the first request after a Tuya login meets no cloud session: refused, renewed
        waitFor(() -> dialogTexts().contains(screen.getString(R.string.amend_failed)));
        // Renewal runs only after the refusal has shown, so the second click is the one that goes
        // through with a session.
        renewSession();

        click(screen, R.id.change_password_ok);
        waitFor(screen::isFinishing);
        assertEquals("s3cret!", password());
        // The default passed here is 0, so reading -1 proves the screen wrote the flag.
        assertEquals(-1, Preferences.getParam(screen, "accountFlag", 0));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrMismatchedFieldsAndAWrongOldPasswordAreRefused() {
        signInHome();
        Activity screen = launch(ChangePwdActivity.class, new Intent());
        type(screen, "", "s3cret!", "s3cret!");
        click(screen, R.id.change_password_ok);
        assertEquals(screen.getString(R.string.old_password_empty), hint(screen));
        type(screen, "123456", "", "");
        click(screen, R.id.change_password_ok);
        assertEquals(screen.getString(R.string.new_password_empty), hint(screen));
        // The confirmation differs only by a trailing space, so a match would mean the texts were
        // trimmed before comparison.
        type(screen, "123456", "s3cret!", "s3cret! ");
        click(screen, R.id.change_password_ok);
        assertEquals(screen.getString(R.string.register_password_different), hint(screen));
        assertTrue(screen.findViewById(R.id.change_password_confirm_new_password).hasFocus());
        // The 500 ms idle gives any send started by the three clicks time to be recorded; an empty
        // list proves validation stopped them all.
        idleFor(500);
        assertEquals(Collections.emptyList(), cmds());

        type(screen, "654321", "s3cret!", "s3cret!");
        click(screen, R.id.change_password_ok);
        waitFor(() -> dialogTexts().contains(screen.getString(R.string.amend_failed)));
        renewSession();
        // The failure dialog still showing is dismissed, so the text awaited next must come from
        // the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.change_password_ok);
        waitFor(() -> dialogTexts().contains(screen.getString(R.string.amend_failed)));
        // One 118 per attempt, with the renewal's three commands between them.
        assertEquals(Arrays.asList(118, 100, 102, 103, 118), cmds());
        // The old password given was wrong, so the cloud account keeps the password it had.
        assertEquals("123456", password());
        assertFalse(screen.isFinishing());
    }

    private static void type(Activity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.change_password_current_password)).setText(old);
        ((EditText) screen.findViewById(R.id.change_password_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.change_password_confirm_new_password)).setText(confirm);
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.error_hint)).getText().toString();
    }

    /**
     * Reads accounts, then the demo account, then its password from the cloud state; a missing
     * account makes the chained call throw.
     */
    private static String password() {
        return CloudServer.state().optJSONObject("accounts").optJSONObject(Session.ACCOUNT).optString("password");
    }
}
