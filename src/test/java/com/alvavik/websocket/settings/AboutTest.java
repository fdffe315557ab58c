/*
 * Tests the about screen reached from app settings. The first test checks the screen's texts, then
 * registers an app for the website and e-mail intents and checks that each row starts an activity
 * with the expected action and data. The second launches the screen directly, with no app
 * registered and no phone, and expects each row to show an explaining dialog and start nothing.
 * install must run before the clicks, and assertSame compares intents by action and data only.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.AppAboutActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About's version and its website, call and e-mail rows. */
public class AboutTest extends AppTestBase {

    @Test
    public void rowsOpenTheBrowserDialerAndMailApp() {
        Activity settings = Session.settings();
        click(settings, R.id.setting_about_rl);
        Activity about = next(settings);
        assertTrue(texts(about).containsAll(Arrays.asList("Ver: 1.0", "www.alvavik.example", "+10000000000", "support@alvavik.example")));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.alvavik.example"));
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@alvavik.example"));
        // Without these registrations the package manager shadow resolves neither intent, which is
        // the situation the second test relies on to get the dialogs.
        install(about, view, "browser");
        install(about, mail, "mail");

        click(about, R.id.about_website_rl);
        assertSame(view, shadowOf(about).getNextStartedActivity());
        click(about, R.id.about_call_rl);
        // No resolver is registered for the dial intent, yet the call row is expected to start it;
        // only the phone type set in the other test stops it.
        assertSame(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10000000000")), shadowOf(about).getNextStartedActivity());
        click(about, R.id.about_email_rl);
        assertSame(mail, shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void withoutABrowserMailAppOrPhoneTheRowsExplain() {
        Activity about = launch(AppAboutActivity.class, new Intent());
        // A phone type of none is what turns the call row into a dialog; rows and messages are
        // parallel arrays, so row i must show message i.
        shadowOf((TelephonyManager) about.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        int[] rows = {R.id.about_website_rl, R.id.about_call_rl, R.id.about_email_rl};
        int[] messages = {R.string.no_ie, R.string.about_hint1, R.string.no_email};
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            assertTrue(dialogTexts().contains(about.getString(messages[i])));
        }
        // Null proves that none of the three clicks started an activity.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /**
     * The package and class names only need to differ per app; the shadow returns this entry for
     * intents matching the one given.
     */
    private static void install(Activity about, Intent intent, String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "example." + app;
        info.activityInfo.name = "example." + app + ".Main";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Only action and data URI are compared, so extras, flags and component are ignored.
     */
    private static void assertSame(Intent expected, Intent started) {
        assertEquals(expected.getAction(), started.getAction());
        assertEquals(expected.getData(), started.getData());
    }
}
