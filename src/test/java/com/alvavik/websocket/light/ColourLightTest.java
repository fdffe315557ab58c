/*
 * Exercises the colour light screen end to end: colour, white and brightness controls, saved
 * colours, effects driven by the microphone and the accelerometer, its timer, schedule and
 * settings, and the rule editor of the light addressed by serial. Tuya-device tests open the
 * screen through openLight or signInHome and read data points with dps(), which idles the main
 * looper first. Serial-light tests read and edit CloudServer.state() directly, holding the
 * CloudServer class lock as timer() does. Several steps are repeated after renewSession, and only
 * the result after the repeat is checked. waitForCloud waits for the server state and then for
 * HttpUtils to have no cached request left.
 */
package com.alvavik.websocket.light;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.colorlight.EditWifiLightRuleActivity;
import com.alvavik.websocket.activity.colorlight.SmartLightActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.net.HttpUtils;
import com.google.gson.Gson;
import com.tuya.smart.sdk.TuyaHomeCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour light of the sample home (vdev_light_bedroom: dps 1 switch, 2 mode, 3 brightness,
 * 4 colour temperature, 5 colour) from the device list, and the legacy light's rule with
 * a theme (CTW3001040000001), run from its intent.
 */
public class ColourLightTest extends AppTestBase {

    /**
     * Device id shared by dps(), tuyaDevice() and timer(), so every check reads the same light.
     */
    private static final String LIGHT = "vdev_light_bedroom";

    /** Colour disc, on/off, brightness, white temperature, a mood, a saved colour, a picture. */
    @Test
    public void colourWhiteBrightnessMoodAndPresets() throws Exception {
        Activity light = openLight().get();
        View disc = light.findViewById(R.id.colorView1);
        // A touch off centre on the disc picks a colour and switches dp 2 to "colour"; the
        // resulting dp 5 string is kept as red for the preset checks below.
        touch(disc, MotionEvent.ACTION_DOWN, 240, 150);
        String red = (String) dps().get("5");
        assertEquals("colour", dps().get("2"));
        assertNotEquals("ff8000001e6464", red);
        // Two taps at (150, 150) turn dp 1 off and then on again, so that point works as the power
        // control.
        touch(disc, MotionEvent.ACTION_DOWN, 150, 150);
        assertEquals(false, dps().get("1"));
        touch(disc, MotionEvent.ACTION_DOWN, 150, 150);
        assertEquals(true, dps().get("1"));

        SeekBar bright = light.findViewById(R.id.seekbright);
        touch(bright, MotionEvent.ACTION_DOWN, bright.getWidth() / 4, bright.getHeight() / 2);
        touch(bright, MotionEvent.ACTION_UP, bright.getWidth() / 4, bright.getHeight() / 2);
        // The last two hex digits of dp 5 follow the bar's progress. For example, a progress of 25
        // must end the string in "19".
        assertTrue(((String) dps().get("5")).endsWith(String.format("%02x", bright.getProgress())));

        click(light, R.id.caise_change);
        layout(light);
        // After the switch to white, a touch near the top of the temperature view shows 4500K and
        // sets dp 2 to "white" with dp 4 at 120.
        touch(light.findViewById(R.id.colortemperatare_view), MotionEvent.ACTION_DOWN, 150, 10);
        idleFor(600);
        assertTrue(texts(light).contains("4500K"));
        assertEquals("white", dps().get("2"));
        assertEquals(120, dps().get("4"));
        ((SeekBar) light.findViewById(R.id.color_temperature_seekbar)).setProgress(100);
        assertEquals("white", dps().get("2"));
        // In white mode, a progress of 100 on the temperature bar sets brightness dp 3 to 255 and
        // leaves the mode white.
        assertEquals(255, dps().get("3"));
        click(light, R.id.mode_cloose_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.readmode_tv).performClick();
        idle();
        // The read mode preset sets dp 4 to 0 and brightness to 200.
        assertEquals(0, dps().get("4"));
        assertEquals(200, dps().get("3"));

        click(light, R.id.color_icon_iv);
        click(light, R.id.light_mode_cloose_btn);
        layout(light);
        touch(disc, MotionEvent.ACTION_DOWN, 240, 150);
        ViewGroup saved = light.findViewById(R.id.btnlayout);
        // The first tap at index 3 adds the current colour. After that, index 3 holds the new
        // swatch, so the second tap below applies it.
        saved.getChildAt(3).performClick();
        idle();
        // The list stores the colour as an opaque ARGB int. For example, "ff0000" would be stored
        // as 0xffff0000, which is -65536.
        assertTrue(prefs().getString("colorlist", "").contains(",{\"color\":" + (0xff000000 | Integer.parseInt(red.substring(0, 6), 16))));
        touch(disc, MotionEvent.ACTION_DOWN, 60, 150);
        assertNotEquals(red.substring(0, 6), ((String) dps().get("5")).substring(0, 6));
        saved.getChildAt(3).performClick();
        idle();
        // Picking a different colour and then tapping the saved swatch restores red's first six
        // hex digits.
        assertEquals(red.substring(0, 6), ((String) dps().get("5")).substring(0, 6));

        click(light, R.id.light_color_right1_iv);
        tapInDialog(light.getString(R.string.app_library));
        Activity pictures = next(light);
        // The id arithmetic relies on the picture views having consecutive ids; this picks the
        // third picture.
        pictures.findViewById(R.id.RevogiImgView1 + 2).performClick();
        idle();
        File picture = new File(prefs().getString("picpath", ""));
        try (InputStream raw = light.getResources().openRawResource(R.raw.photo_3)) {
            // The file saved under "picpath" must hold exactly the bytes of the raw photo_3
            // resource.
            assertArrayEquals(readAll(raw), Files.readAllBytes(picture.toPath()));
        }
        assertTrue(pictures.isFinishing());
    }

    /** The three first saved colours stay; one the user added can be deleted. */
    @Test
    public void savedColoursKeepTheFirstThree() {
        Activity light = openLight().get();
        click(light, R.id.light_mode_cloose_btn);
        ViewGroup saved = light.findViewById(R.id.btnlayout);
        saved.getChildAt(3).performClick();
        idle();
        // Adding one colour brings the row to five children.
        assertEquals(5, saved.getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        saved.getChildAt(0).performLongClick();
        // Long-pressing one of the first three colours opens no new dialog, so the latest dialog
        // is still the earlier one.
        assertEquals(before, ShadowDialog.getLatestDialog());
        saved.getChildAt(3).performLongClick();
        tapInDialog(light.getString(R.string.delete));
        assertEquals(4, saved.getChildCount());
        // Counting occurrences of "color" by splitting: three entries give four pieces, so three
        // colours are left.
        assertEquals(3, prefs().getString("colorlist", "").split("color").length - 1);
    }

    /** Effects tab, a scene, then music mode colours the light from the microphone, still in silence. */
    @Test
    public void musicModeFollowsTheMicrophone() throws Exception {
        Activity light = openLight().get();
        click(light, R.id.smart_light_effects_rb);
        click(light, R.id.scene_2_ll);
        assertEquals("scene_2", dps().get("2"));
        // The level sits in a one-element array so the anonymous source can read changes made
        // later in the test.
        short[] level = {20000};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // Samples alternate between plus and minus level, a full-scale square wave
                    // while level is 20000 and silence at 0.
                    audio[offset + i] = (short) (i % 2 == 0 ? level[0] : -level[0]);
                }
                return size;
            }
        });
        click(light, R.id.music_ll);
        Activity music = next(light);
        // Starting music mode first sets dp 2 to "colour"; the colour must then change on its own
        // while the sound is loud.
        waitFor(() -> "colour".equals(dps().get("2")));
        assertEquals("colour", dps().get("2"));
        String first = (String) dps().get("5");
        waitFor(() -> !first.equals(dps().get("5")));
        assertNotEquals(first, dps().get("5"));

        level[0] = 0;
        Thread.sleep(300);
        Object quiet = dps().get("5");
        Thread.sleep(300);
        // Two readings taken 300 ms of real time apart must match while the input is silent.
        assertEquals("the light stays still in silence", quiet, dps().get("5"));

        level[0] = 20000;
        click(music, R.id.ivlLeftGoBack);
        Thread.sleep(300);
        Object left = dps().get("5");
        Thread.sleep(300);
        // After leaving the music screen, loud input no longer changes the colour.
        assertEquals("the microphone is released", left, dps().get("5"));
    }

    /** Shake mode changes the colour on a shake of the phone, not on a gentle movement. */
    @Test
    public void shakeModeChangesColourOnAShake() throws Exception {
        Activity light = openLight().get();
        SensorManager sensors = (SensorManager) light.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no accelerometer until one is added, and getDefaultSensor
        // in accelerate needs it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        click(light, R.id.smart_light_effects_rb);
        click(light, R.id.shake_ll);
        next(light);
        Object before = dps().get("5");
        accelerate(sensors, 1);
        // A swing of 1 m/s² must leave the colour alone, while a swing of 80 must change it.
        assertEquals(before, dps().get("5"));
        accelerate(sensors, 80);
        assertNotEquals(before, dps().get("5"));
    }

    /** A 5 minute timer that turns the light on, counting down, then stopped. */
    @Test
    public void timerCountsDownAndStops() throws Exception {
        Activity light = openLight().get();
        click(light, R.id.smart_light_timer_rb);
        renewSession();
        click(light, R.id.smart_light_color_rb);
        click(light, R.id.smart_light_timer_rb);
        // Reopening the timer tab after renewSession must produce a second command 515 before the
        // screen is read.
        waitForCloud(() -> java.util.Collections.frequency(cmds(), 515) == 2);
        assertTrue(texts(light).contains("OFF"));
        click(light, R.id.light_timer_turn_on_cb);
        assertTrue(texts(light).contains("ON"));
        click(light, R.id.light_timer_5m);
        waitForCloud(() -> timer() != null);
        // The delay is in seconds, so 300 is the 5 minute button, and switch 1 turns the light on.
        assertEquals(300, timer().getInt("delay"));
        assertEquals(1, timer().getInt("switch"));
        layout(light);
        assertTrue(texts(light).containsAll(Arrays.asList("05", light.getString(R.string.turn_on))));
        idleFor(2000);
        // Once two seconds of clock have passed, the minutes shown drop from 05 to 04.
        assertTrue(texts(light).contains("04"));

        click(light, R.id.light_timer_status_stop);
        // Stopping removes timer "0" from the device, and the screen goes back to offering a
        // start.
        waitForCloud(() -> timer() == null);
        assertTrue(texts(light).contains(light.getString(R.string.lt_start)));
    }

    /** The schedule tab's "+" adds a Tuya timer that turns the light on; the list shows it. */
    @Test
    public void scheduleRuleIsAddedAndListed() {
        ActivityController<SmartLightActivity> controller = openLight();
        Activity light = controller.get();
        click(light, R.id.smart_light_schedule_rb);
        idleFor(300);
        assertTrue(texts(light).contains(light.getString(R.string.lt_no_schedule_yet_tap_to_add_one)));
        click(light, R.id.llRight);
        // The light screen is paused while the editor is in front, so resume below reloads the
        // schedule list.
        controller.pause();
        Activity edit = next(light);
        click(edit, R.id.edit_rules_one_port_on_rb);
        // The editor's time text is kept to find the new rule in the list afterwards.
        String time = ((TextView) edit.findViewById(R.id.edit_rules_time)).getText().toString();
        click(edit, R.id.llRight);
        assertTrue(edit.isFinishing());

        controller.resume();
        idleFor(300);
        layout(light);
        assertFalse(texts(light).contains(light.getString(R.string.lt_no_schedule_yet_tap_to_add_one)));
        assertTrue(texts(light).contains(time));
    }

    /** Rename, anti-theft, about and factory reset from the light's settings (long press). */
    @Test
    public void settingsRenameAntiTheftAboutReset() throws Exception {
        Activity main = signInHome();
        lightRow(main).performLongClick();
        tapInDialog(main.getString(R.string.settings));
        Activity settings = next(main);
        click(settings, R.id.wifi_light_setting_name_rl);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_edit_text_name)).setText("Reading lamp");
        name.findViewById(R.id.confirm_btn).performClick();
        idle();
        // The confirmed name is stored on the Tuya device itself.
        assertEquals("Reading lamp", TuyaHomeCloud.device(LIGHT).getName());

        click(settings, R.id.wifi_light_settting_burglar_rl);
        Activity antiTheft = next(settings);
        renewSession();
        click(antiTheft, R.id.random_ok_tv);
        waitFor(antiTheft::isFinishing);
        JSONObject generator = tuyaDevice().getJSONObject("generator");
        // Times are minutes of the day, so the default window runs from 480 (08:00) to 1200
        // (20:00) on port 1.
        assertEquals("[480,1200]", generator.getJSONArray("time").toString());
        assertEquals("[1]", generator.getJSONArray("port").toString());

        click(settings, R.id.wifi_light_setting_about_rl);
        // The about screen shows the device id.
        assertTrue(texts(next(settings)).contains(LIGHT));

        click(settings, R.id.wifi_light_reset_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A confirmed factory reset returns to the device list and removes the light from the
        // home.
        assertFalse(TuyaHomeCloud.devices().stream().anyMatch(d -> LIGHT.equals(d.getDevId())));
    }

    /** Anti-theft refuses an on-window shorter than an hour and sends nothing. */
    @Test
    public void antiTheftRefusesAShortWindow() throws Exception {
        Activity light = openLight().get();
        click(light, R.id.llRight);
        Activity settings = next(light);
        click(settings, R.id.wifi_light_settting_burglar_rl);
        next(settings);
        renewSession();
        // The state is edited under the same class lock that timer() takes.
        synchronized (CloudServer.class) {
            // The window runs from 1320 (22:00) to 1350 (22:30), only 30 minutes.
            tuyaDevice().put("generator", new JSONObject("{\"enable\":1,\"time\":[1320,1350],\"week\":[1,1,1,1,1,1,1],\"port\":[1]}"));
        }
        // The screen is opened a second time so it loads the edited window, which shows as 22:30.
        click(settings, R.id.wifi_light_settting_burglar_rl);
        Activity antiTheft = next(settings);
        waitFor(() -> texts(antiTheft).contains("22:30"));
        int sent = cmds().size();
        click(antiTheft, R.id.random_ok_tv);
        Thread.sleep(300);
        idle();
        // No command is sent; an error dialog is shown and the screen stays open.
        assertEquals(sent, cmds().size());
        assertTrue(dialogTexts().contains(antiTheft.getString(R.string.Random_error_prompt)));
        assertFalse(antiTheft.isFinishing());
    }

    /**
     * The legacy light's rule editor (nothing starts it: run from its intent) with a theme
     * chosen in ChooseThemeActivity: a colour temperature and a colour are sent to the light, the
     * colour comes back into the rule, which is saved.
     */
    @Test
    public void ruleWithThemeIsSaved() throws Exception {
        signInHome();
        JSONObject state = CloudServer.state().getJSONObject("devices").getJSONObject("CTW3001040000001");
        // Builds the light's info the way the screen expects: its serial as sn and its stored
        // light object as data.
        WifiLightInfo info = new Gson().fromJson(new JSONObject().put("sn", "CTW3001040000001")
                .put("data", state.getJSONObject("light")).toString(), WifiLightInfo.class);
        Activity rule = launch(EditWifiLightRuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditWifiLightRuleActivity.class).putExtra("isscheduleadd", true).putExtra("WifiInfo", info));
        click(rule, R.id.light_edit_power_cb);
        click(rule, R.id.light_color_rl);
        // The intent is kept so the theme's result can be delivered back to the rule editor by
        // hand below.
        Intent toTheme = shadowOf(rule).peekNextStartedActivity();
        Activity theme = next(rule);
        click(theme, R.id.onchange);
        layout(theme);
        View temperature = theme.findViewById(R.id.colortemperatare_view);
        touch(temperature, MotionEvent.ACTION_DOWN, 150, 10);
        idleFor(600);
        renewSession();
        touch(temperature, MotionEvent.ACTION_DOWN, 150, 10);
        idleFor(600);
        // The light's stored colour becomes 4500 and its brightness 200.
        waitForCloud(() -> state.optJSONObject("light").optInt("color") == 4500);
        assertEquals(200, state.getJSONObject("light").getInt("br"));

        click(theme, R.id.changetocolor);
        layout(theme);
        View wheel = ((ViewGroup) theme.findViewById(R.id.addColorView)).getChildAt(3);
        // Drawing once, on a 1×1 bitmap, fills the wheel's points field, which is then read by
        // reflection to touch exactly on its pointer.
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field pointer = wheel.getClass().getDeclaredField("points");
        pointer.setAccessible(true);
        Point at = (Point) pointer.get(wheel);
        touch(wheel, MotionEvent.ACTION_DOWN, at.x, at.y);
        // Dragging the pointer 40 px right of the centre picks a colour.
        touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth() / 2 + 40, wheel.getHeight() / 2);
        waitForCloud(() -> state.optJSONObject("light").optInt("color") != 4500);
        int colour = state.getJSONObject("light").getInt("color");
        // A colour sent from the wheel has 01 as its top byte, unlike the temperature value 4500.
        assertEquals(0x1000000, colour & 0xff000000);

        click(theme, R.id.tvRightComplete);
        // Robolectric does not return results between these activities on its own, so the theme's
        // result is delivered to the rule editor directly.
        shadowOf(rule).receiveResult(toTheme, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
        idle();
        click(rule, R.id.edit_rules_repeat_mon);
        click(rule, R.id.light_save_tv);
        waitFor(rule::isFinishing);
        JSONObject saved = state.getJSONArray("rule").getJSONObject(0);
        assertEquals(colour, saved.getInt("color"));
        assertEquals(1, saved.getInt("switch"));
        assertEquals(0, saved.getInt("effect"));
        // Week index 1 is Monday, the only day ticked, and the saved rule carries the wheel colour
        // with power on.
        assertEquals("[0,1,0,0,0,0,0]", saved.getJSONArray("week").toString());
    }

    /** Unticking one of an existing rule's two repeat days keeps it a repeating rule. */
    @Test
    public void editedRuleKeepsItsOtherRepeatDay() throws Exception {
        signInHome();
        JSONObject state = CloudServer.state().getJSONObject("devices").getJSONObject("CTW3001040000001");
        WifiLightInfo info = new Gson().fromJson(new JSONObject().put("sn", "CTW3001040000001")
                .put("data", state.getJSONObject("light")).toString(), WifiLightInfo.class);
        String json = "{id:7,en:1,switch:1,effect:0,color:4500,br:200,day:0,time:450,fade:0,week:[0,1,1,0,0,0,0],data:{long:0,lat:0}}";
        synchronized (CloudServer.class) {
            state.put("rule", new org.json.JSONArray().put(new JSONObject(json)));
        }
        wifilightScheduleInfo.DataBeanM.RuleBean rule = new Gson().fromJson(json, wifilightScheduleInfo.DataBeanM.RuleBean.class);
        // The bean read from JSON has no display date or time, so both are filled to match the
        // rule's time 450, which is 07:30.
        rule.getDisplayDate().addAll(Arrays.asList(2030, 1, 1));
        rule.getDisplayTime().addAll(Arrays.asList(7, 30));
        Activity edit = launch(EditWifiLightRuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditWifiLightRuleActivity.class).putExtra("isscheduleadd", false).putExtra("WifiInfo", info)
                .putExtra("WifiLightSchedule", rule));
        click(edit, R.id.edit_rules_repeat_mon);
        click(edit, R.id.light_save_tv);
        renewSession();
        click(edit, R.id.light_save_tv);
        waitFor(edit::isFinishing);
        JSONObject saved = state.getJSONArray("rule").getJSONObject(0);
        assertEquals(0, saved.getInt("day"));
        // With Monday unticked, only index 2 stays set, and day stays 0.
        assertEquals("[0,0,1,0,0,0,0]", saved.getJSONArray("week").toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in; the colour light's row in the device list. */
    private static View lightRow(Activity main) {
        idleFor(1000);
        layout(main);
        View row = withText(main.getWindow().getDecorView(), "Bedroom colour light");
        // Climbs from the text view to the enclosing device_list_item_rl, the view that takes the
        // row's clicks.
        while (row.getId() != R.id.device_list_item_rl) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Signs in and taps the colour light in the device list. */
    private static ActivityController<SmartLightActivity> openLight() {
        Activity main = signInHome();
        lightRow(main).performClick();
        idle();
        // The started intent is built into a real SmartLightActivity, taken through create, start
        // and resume, and laid out so touch coordinates land on drawn views.
        ActivityController<SmartLightActivity> light = Robolectric.buildActivity(SmartLightActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        layout(light.get());
        return light;
    }

    /** Waits for the cloud stand-in to reach the state, then for the app to take every reply. */
    private static void waitForCloud(java.util.function.BooleanSupplier done) {
        waitFor(done);
        // A request still waiting in HttpUtils' cache means its reply has not been handled yet.
        waitFor(() -> HttpUtils.getCacheHttpCount(RuntimeEnvironment.getApplication()) == 0);
    }

    /** Readings 80 ms apart that swing by the given acceleration (m/s²) on the x axis. */
    private static void accelerate(SensorManager sensors, float swing) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 6; i++) {
            // Alternates x between 0 and the swing, with z at 9.8, over six readings. Time
            // advances both on the scheduler and in real time between readings.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{i % 2 == 0 ? 0 : swing, 0, 9.8f}).build());
            idleFor(80);
            Thread.sleep(80);
        }
        idle();
    }

    private static Map<String, Object> dps() {
        // Runs pending main-looper work first, so the dps read include what the last action
        // published.
        idle();
        return TuyaHomeCloud.getDps(LIGHT);
    }

    private static android.content.SharedPreferences prefs() {
        // Holds "colorlist" and "picpath", the saved colours and the chosen picture's path.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LightList", Context.MODE_PRIVATE);
    }

    private static JSONObject tuyaDevice() throws Exception {
        return CloudServer.state().getJSONObject("tuyaDevices").getJSONObject(LIGHT);
    }

    private static JSONObject timer() {
        synchronized (CloudServer.class) {
            JSONObject timers = CloudServer.state().optJSONObject("tuyaDevices").optJSONObject(LIGHT).optJSONObject("timers");
            // Returns null when the device has no timers object, which is how a stopped timer is
            // detected.
            return timers == null ? null : timers.optJSONObject("0");
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Event times are 0; each touch idles so the view's handlers have run before the caller
        // checks anything.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // InputStream.read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
