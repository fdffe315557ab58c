/*
 * Exercises the settings screen and the language list under Robolectric. The first test clicks
 * five settings rows in a fixed order and compares the class names of the intents each click
 * starts. It then launches ShowBuddyTheAppActivity on its own to read the app name and version.
 * The second test moves the tick to the second language row and checks that nothing is stored
 * until the OK button. It then checks that OK stores "de", switches the application's locale and
 * restarts the main screen with FLAG_ACTIVITY_CLEAR_TOP. Finally it resets the qualifiers to
 * English, as a new process would start, and checks that the launcher screen brings German back.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.user.AppAboutActivity;
import com.alvavik.websocket.activity.user.AppSettingActivity;
import com.alvavik.websocket.activity.user.DetectNetworkActivity;
import com.alvavik.websocket.activity.user.HelpAndFeedBackActivity;
import com.alvavik.websocket.activity.user.LanguageActivity;
import com.alvavik.websocket.activity.user.ShowBuddyTheAppActivity;
import com.alvavik.websocket.activity.user.WelcomeActivity;
import com.alvavik.websocket.tool.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app settings hub and the language choice. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsShowTheLanguageAndOpenEachScreen() {
        Activity settings = Session.settings();
        assertTrue(texts(settings).contains("English"));
        int[] rows = {R.id.settings_show_rl, R.id.setting_help_rl, R.id.setting_about_rl,
                R.id.settings_language_rl, R.id.setting_detect_network_rl};
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity takes intents off the front of the recorded queue, so with one
        // click per row the collected names line up with the rows array; reordering one without
        // the other breaks the equality below.
        for (int row : rows) {
            click(settings, row);
            opened.add(shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(ShowBuddyTheAppActivity.class.getName(), HelpAndFeedBackActivity.class.getName(),
                AppAboutActivity.class.getName(), LanguageActivity.class.getName(), DetectNetworkActivity.class.getName()), opened);
        // Started intents are only recorded, not run, so this screen is launched here to read its
        // texts.
        Activity show = launch(ShowBuddyTheAppActivity.class, new Intent());
        assertTrue(texts(show).containsAll(Arrays.asList(show.getString(R.string.app_name), "Ver: 1.0")));
    }

    @Test
    public void chosenLanguageIsAppliedAndShownAgainAfterARestart() {
        Activity settings = Session.settings();
        click(settings, R.id.settings_language_rl);
        Activity language = next(settings);
        // Six booleans mean the list must lay out exactly six rows; with nothing saved, only the
        // first row is ticked.
        assertEquals(Arrays.asList(true, false, false, false, false, false), ticks(language));
        pick(language, 1);
        assertEquals(Arrays.asList(false, true, false, false, false, false), ticks(language));
        assertEquals("nothing is saved before OK", "en", Preferences.getParam(language, "languages_new", "en"));

        click(language, R.id.llRight);
        // The default here is "", so the check passes only when OK really stored a value.
        assertEquals("de", Preferences.getParam(language, "languages_new", ""));
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Launching with the restart intent gives the main screen the same intent and flags the
        // language screen built.
        Activity main = launch(MainFragmentActivity.class, restart);
        click(main, R.id.head_portrait_iv);
        // The price that AccountTest reads as "$1.0" under English is formatted in euro once the
        // locale is German.
        assertTrue("price in euro", texts(next(main)).contains("€1.0"));

        // a new process starts in the system's language; the launcher screen applies the choice
        RuntimeEnvironment.setQualifiers("en-rUS");
        // setQualifiers put the locale back to en-US, so only the launcher screen reading
        // languages_new can make the next check see German again.
        launch(WelcomeActivity.class, new Intent());
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(texts(launch(AppSettingActivity.class, new Intent())).contains("Deutsch"));
        assertEquals(Arrays.asList(false, true, false, false, false, false), ticks(launch(LanguageActivity.class, new Intent())));
    }

    /** Which rows of the language list show the tick. */
    private static List<Boolean> ticks(Activity language) {
        ListView list = language.findViewById(R.id.language_lv);
        List<Boolean> out = new ArrayList<>();
        // getChildCount counts only the rows currently laid out, so rows scrolled out of view
        // would be missing from the returned list.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(R.id.item_language_tick_iv).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    /**
     * Passes position as both the position and the id, with the row view from getChildAt, so
     * position must be a laid-out row or the view passed is null.
     */
    private static void pick(Activity language, int position) {
        ListView list = language.findViewById(R.id.language_lv);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }
}
