package com.alvavik.websocket.sensor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.ModifyDeviceSettingActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.sensor.AddNewSensorActivity;
import com.alvavik.websocket.activity.sensor.AddNewSensorFailureOrSuccessActivity;
import com.alvavik.websocket.activity.sensor.ClockModeActivity;
import com.alvavik.websocket.activity.sensor.SmartSensorMainActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.net.HttpUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sensor hub: SmartSensorMainActivity is started by nothing in the app, so it runs
 * from its intent with the cloud stand-in's hub; every other screen is reached from it.
 */
@Config(qualifiers = "w411dp-h2400dp")
public class SensorHubTest extends AppTestBase {

    static final String SN = "SRW1001012000001";

    /** Frames only when the test moves the clock: the pairing screen's finger animation never ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The sensors with their states; the action sheet renames one and deletes another. */
    @Test
    public void listsSensorsRenamesAndDeletes() throws Exception {
        SmartSensorMainActivity hub = openHub();
        List<String> texts = texts(hub);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sensor Hub", "Guard mode is off", "Temperature", "23.7℃",
                "Humidity", "53.5%", "Front door", "Hall motion", "Kitchen smoke", "No events yet", "Bulb", "80%", "Strobe Siren")));
        // a trigger sensor shows the day (and minute, within the float the app keeps it in) of its last event
        long doorTime = hub().getJSONObject("triggers").getJSONArray("15000001").getJSONObject(0).getLong("time");
        assertTrue(texts.get(texts.indexOf("Front door") + 1).startsWith(StaticUtils.timesDate((int) doorTime, "yyyy-MM-dd  ")));

        row(hub, "Hall motion").performLongClick();
        tapText(ShadowDialog.getLatestDialog(), "Edit name");
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_text_name)).setText("Stairs motion");
        tap(edit, R.id.confirm_btn);
        await(() -> texts(hub).contains("Stairs motion"));
        assertEquals("Stairs motion", sensor("14000001").getString("name"));

        row(hub, "Kitchen smoke").performLongClick();
        tapText(ShadowDialog.getLatestDialog(), "Delete");
        await(() -> !texts(hub).contains("Kitchen smoke"));
        assertFalse(texts(hub).contains("Kitchen smoke"));
        assertEquals(null, find(hub().getJSONArray("sensor"), "17000001"));
    }

    /** Learn mode adds the next sensor waiting to join, a button told to be a door bell and named. */
    @Test
    public void addsSensorThroughLearnMode() throws Exception {
        synchronized (CloudServer.class) {
            hub().getJSONArray("pending").remove(0);
            hub().getJSONArray("pending").getJSONObject(0).put("state", 0);
        }
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.add_new_sensor_rl);
        Activity chooser = next(hub);
        tap(chooser, R.id.choose_door_bell);
        await(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        assertTrue(hub().getLong("learnUntil") > CloudServer.now());
        Activity learning = next(chooser);
        assertTrue(learning instanceof AddNewSensorActivity);
        assertTrue(texts(learning).contains("Smart Button"));
        await(() -> shadowOf(learning).peekNextStartedActivity() != null);
        Activity result = next(learning);
        assertTrue(result instanceof AddNewSensorFailureOrSuccessActivity);
        assertEquals(View.VISIBLE, result.findViewById(R.id.add_success).getVisibility());
        tap(result, R.id.ok_button);
        Activity name = next(result);
        assertTrue(name instanceof ModifyDeviceSettingActivity);
        assertTrue(texts(name).contains("Smart Button"));
        tap(name, R.id.door_cb);
        assertTrue(texts(name).contains("Door Bell"));
        tap(name, R.id.device_setting_name_rl);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_text_name)).setText("Porch bell");
        tap(edit, R.id.confirm_btn);
        tap(name, R.id.modify_next_btn);
        await(name::isFinishing);
        assertTrue(chooser.isFinishing());
        assertEquals("Porch bell", sensor("19000001").getString("name"));
        assertEquals(1, sensor("19000001").getInt("state"));
    }

    /** The temperature history per hour, day and month, as the stand-in's readings give it. */
    @Test
    public void temperatureHistoryPerHourDayMonth() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(row(hub, "Temperature"));
        Activity history = next(hub);
        View chart = history.findViewById(R.id.temperature_chartview);
        await(() -> points(chart).size() == 24);
        List<String> hours = points(chart);
        // one reading an hour, the last at load time: the oldest of the day 1240, the newest 1237
        assertEquals("24.0", hours.get(0));
        assertEquals("23.7", hours.get(23));
        assertTrue(texts(history).contains("℃"));

        tap(history, R.id.temperature_sense_day_rb);
        await(() -> points(chart).size() == 30);
        // the day before yesterday holds the last daily reading, 1224
        assertEquals("22.4", points(chart).get(28));

        tap(history, R.id.temperature_sense_month_rb);
        // twelve months of averages, which differ from month to month
        await(() -> points(chart).size() == 12);
        assertTrue(new HashSet<>(points(chart)).size() > 1);
    }

    /** The door sensor shows its last two events and pages its history. */
    @Test
    public void doorSensorShowsStateAndHistory() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(row(hub, "Front door"));
        Activity door = next(hub);
        await(() -> texts(door).contains("Today"));
        RecyclerView list = door.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 6);
        List<String> texts = texts(door);
        // newest first: opened 300 s ago, closed 330 s ago; the history: a page of six, then an empty one
        int today = texts.indexOf("Today");
        assertEquals(Arrays.asList("Open", "Closed"), Arrays.asList(texts.get(today + 2), texts.get(today + 4)));
        assertEquals(2, pages());
    }

    /** A trigger sensor's history comes page by page (15 events each) without repeats. */
    @Test
    public void triggerHistoryPages() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(row(hub, "Hall motion"));
        Activity history = next(hub);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20 && pages() == 3);
        JSONArray events = hub().getJSONObject("triggers").getJSONArray("14000001");
        List<String> times = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            times.add(StaticUtils.timesDate(events.getJSONObject(i).getInt("time"), "HH:mm"));
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.item_sensor_trigger_group_time)).getText().toString());
        }
        assertEquals(times, shown);
    }

    /** The bulb under the hub is dimmed and switched off, and shows so when opened again. */
    @Test
    public void bulbBrightnessAndSwitch() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(row(hub, "Bulb"));
        Activity bulb = next(hub);
        SeekBar bar = bulb.findViewById(R.id.bright_seek_bar);
        assertEquals(80, bar.getProgress());
        frame(bulb);
        drag(bar, 0.4f);
        await(() -> sensor("E3000001").optInt("data") == bar.getProgress() && replied());
        assertTrue(bar.getProgress() + "", bar.getProgress() > 30 && bar.getProgress() < 50);
        CheckBox off = bulb.findViewById(R.id.bulb_switch_cb);
        tap(off);
        await(() -> sensor("E3000001").optInt("switch") == 0);
        assertTrue(off.isChecked());

        bulb.finish();
        hub = openHub();
        tap(row(hub, "Bulb"));
        Activity again = next(hub);
        assertTrue(((CheckBox) again.findViewById(R.id.bulb_switch_cb)).isChecked());
        assertEquals(0, ((SeekBar) again.findViewById(R.id.bright_seek_bar)).getProgress());
    }

    /** Guard mode armed from the pager (60 s countdown), then its sensors and gateway light edited. */
    @Test
    public void guardModeArmAndEdit() throws Exception {
        SmartSensorMainActivity hub = openHub();
        press(hub.findViewById(R.id.alert_mode_switch));
        await(() -> texts(hub).stream().anyMatch(t -> t.startsWith("Guard mode turns on in")));
        assertEquals(1, hub().optInt("alarmstate"));
        idleFor(61000);
        assertTrue(texts(hub).contains("Guard mode is on"));

        tap(hub, R.id.smart_sensor_security_set);
        Activity guard = next(hub);
        assertTrue(texts(guard).containsAll(Arrays.asList("Front door,Hall motion", "00:00-23:59")));
        tap(guard, R.id.alert_mode_condition_rl);
        Activity choose = next(guard);
        ListView sensors = choose.findViewById(R.id.mode_choose_sensor_lv);
        sensors.performItemClick(null, 2, 2);
        tap(choose, R.id.llRight);
        finishTo(guard, choose);
        assertTrue(texts(guard).contains("Front door,Hall motion,Kitchen smoke"));
        frame(guard);
        tap(row(guard, "Sensor Hub"));
        Activity gateway = next(guard);
        tap(gateway, R.id.alert_sensor_enable_tb);
        tap(gateway, R.id.color_4);
        tap(gateway, R.id.llRight);
        finishTo(guard, gateway);
        tap(row(guard, "Strobe Siren"));
        Activity siren = next(guard);
        tap(siren, R.id.strobe_siren_enable_tb);
        tap(siren, R.id.llRight);
        finishTo(guard, siren);
        assertEquals(Arrays.asList("ON", "OFF"), Arrays.asList(texts(guard).get(texts(guard).indexOf("Sensor Hub") + 1),
                texts(guard).get(texts(guard).indexOf("Strobe Siren") + 1)));
        tap(guard, R.id.llRight);
        await(guard::isFinishing);
        JSONObject mode = hub().getJSONObject("guardMode");
        assertEquals("[\"15000001\",\"14000001\",\"17000001\"]", mode.getJSONArray("seid").toString());
        assertEquals(Arrays.asList(0, 255, 0), Arrays.asList(mode.getInt("r"), mode.getInt("g"), mode.getInt("b")));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(mode.getInt("valid"), mode.getJSONArray("alarm").length()));
    }

    /** The night light switched on in a colour from the pager, then its mode edited. */
    @Test
    public void nightLightColourAndMode() throws Exception {
        SmartSensorMainActivity hub = openHub();
        View colours = hub.findViewById(R.id.night_light_view);
        long t = android.os.SystemClock.uptimeMillis();
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, colours.getWidth() * 1.5f / 7, 5, 0));
        await(() -> hub().optInt("light") == 1);
        assertEquals(0xFF8000, hub().optInt("lightColor"));

        // the night light page's own "Settings" (its id is the same as the alarm clock button's)
        tap(hub.findViewById(R.id.smart_sensor_alarm_set));
        Activity mode = next(hub);
        assertTrue(texts(mode).containsAll(Arrays.asList("2 min", "Hall motion")));
        tap(mode, R.id.color_5);
        tap(mode, R.id.llRight);
        await(mode::isFinishing);
        JSONObject light = hub().getJSONObject("nightLight");
        assertEquals(Arrays.asList(0, 255, 255, 2, 1), Arrays.asList(light.getInt("r"), light.getInt("g"), light.getInt("b"),
                light.getInt("delay"), light.getInt("en")));
        assertEquals("[\"14000001\"]", light.getJSONArray("seid").toString());
    }

    /** Alarm clocks edited (time, colour, ring), switched off, added and deleted. */
    @Test
    public void clockAlarms() throws Exception {
        SmartSensorMainActivity hub = openHub();
        // the hub's own alarm clock button (the night light page has a view of the same id)
        tap(last(hub.getWindow().getDecorView(), R.id.smart_sensor_alarm_set));
        Activity clocks = next(hub);
        await(() -> texts(clocks).contains("07:00"));
        tap(row(clocks, "07:00"));
        tapText(ShadowDialog.getLatestDialog(), "Settings");
        Activity edit = next(clocks);
        assertTrue(texts(edit).contains("Chime"));
        ((NumberPicker) edit.findViewById(R.id.edit_clock_hour)).setValue(8);
        tap(edit, R.id.color_6);
        tap(edit, R.id.edit_clock_lain_rl);
        Activity ring = next(edit);
        ListView rings = ring.findViewById(R.id.mode_choose_sensor_lv);
        rings.performItemClick(null, 4, 4);
        await(() -> ticked(rings, 4));
        assertEquals(5, hub().optInt("sound"));
        tap(ring, R.id.llRight);
        finishTo(edit, ring);
        assertTrue(texts(edit).contains("Alarm"));
        tap(edit, R.id.llRight);
        await(edit::isFinishing);
        finishTo(clocks, edit);
        JSONObject alarm = hub().getJSONObject("clock").getJSONArray("alarm").getJSONObject(0);
        assertEquals(Arrays.asList(480, 5, 0, 0, 255), Arrays.asList(alarm.getInt("time"), alarm.getInt("spk"),
                alarm.getInt("r"), alarm.getInt("g"), alarm.getInt("b")));
        assertTrue(texts(clocks).contains("08:00"));

        // switched off, it keeps its ring
        tap(((ViewGroup) row(clocks, "08:00")).findViewById(R.id.item_clock_mode_switch_tb));
        await(() -> hub().optJSONObject("clock").optJSONArray("alarm").optJSONObject(0).optInt("en") == 0);
        assertEquals(5, hub().getJSONObject("clock").getJSONArray("alarm").getJSONObject(0).getInt("spk"));

        tap(clocks, R.id.llRight);
        Activity add = next(clocks);
        tap(add, R.id.llRight);
        await(add::isFinishing);
        assertEquals(2, hub().getJSONObject("clock").getJSONArray("alarm").length());
        finishTo(clocks, add);

        tap(row(clocks, "08:00"));
        tapText(ShadowDialog.getLatestDialog(), "Delete");
        tap(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
        await(() -> !texts(clocks).contains("08:00"));
        assertEquals(1, hub().getJSONObject("clock").getJSONArray("alarm").length());
    }

    /** The door bell's sound, heard and then saved from the hub's settings. */
    @Test
    public void doorBellSound() throws Exception {
        synchronized (CloudServer.class) {
            hub().getJSONArray("sensor").put(hub().getJSONArray("pending").remove(1));
        }
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.llRight);
        Activity settings = next(hub);
        await(() -> texts(settings).contains("Ding dong"));
        tap(settings, R.id.device_setting_door_bell_rl);
        Activity sound = next(settings);
        ListView tones = sound.findViewById(R.id.mode_choose_sensor_lv);
        tones.performItemClick(null, 3, 3);
        await(() -> ticked(tones, 3));
        assertEquals(5, hub().optInt("sound"));
        tap(sound, R.id.llRight);
        await(sound::isFinishing);
        assertEquals(5, hub().getJSONObject("doorBell").getInt("tone"));
        finishTo(settings, sound);
        assertTrue(texts(settings).contains("Alarm"));
    }

    /**
     * Push from chosen sensors and do-not-disturb hours, saved and shown again; a second door is
     * not taken for the chosen front door.
     */
    @Test
    public void messageSettings() throws Exception {
        synchronized (CloudServer.class) {
            hub().getJSONArray("sensor").put(new JSONObject("{\"id\":\"15000002\",\"name\":\"Back door\",\"online\":1}"));
        }
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.llRight);
        Activity settings = next(hub);
        settle(524, 2);
        tap(settings, R.id.device_setting_message_rl);
        Activity message = next(settings);
        TextView quiet = message.findViewById(R.id.message_fwdnd_time_tv);
        await(() -> "22:00-07:00".equals(quiet.getText().toString()));
        tap(message, R.id.message_fwdnd_tb);
        tap(message, R.id.message_fwdnd_time_rl);
        Activity period = next(message);
        tap(period, R.id.period_start_time_rl);
        pick(period, 23, 30);
        tap(period, R.id.period_end_time_rl);
        pick(period, 6, 15);
        tap(period, R.id.llRight);
        finishTo(message, period);
        assertTrue(texts(message).contains("23:30-06:15"));
        tap(message, R.id.message_device_rl);
        Activity choose = next(message);
        ((ListView) choose.findViewById(R.id.mode_choose_sensor_lv)).performItemClick(null, 1, 1);
        tap(choose, R.id.llRight);
        finishTo(message, choose);
        tap(message, R.id.llRight);
        await(message::isFinishing);
        JSONObject saved = hub().getJSONObject("message");
        assertEquals(1, saved.getInt("en"));
        assertEquals("[1410,375]", saved.getJSONArray("disturb").toString());
        assertEquals("[\"15000001\",\"14000001\"]", saved.getJSONArray("id").toString());

        tap(settings, R.id.device_setting_message_rl);
        Activity again = next(settings);
        await(() -> texts(again).contains("23:30-06:15"));
    }

    /** The hub's settings: its name changed (and shown on the hub screen), then a factory reset. */
    @Test
    public void hubSettings() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.llRight);
        Activity settings = next(hub);
        assertTrue(texts(settings).containsAll(Arrays.asList("Sensor Hub", "1.05")));
        tap(settings, R.id.device_setting_name_rl);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_text_name)).setText("Hall hub");
        tap(edit, R.id.confirm_btn);
        await(() -> "Hall hub".equals(hub().optString("name")) && replied());
        tap(settings, R.id.llLeftGoBack);
        finishTo(hub, settings);
        assertTrue(texts(hub).contains("Hall hub"));

        tap(hub, R.id.llRight);
        Activity again = next(hub);
        tap(again, R.id.device_setting_about_rl);
        assertTrue(texts(next(again)).contains(SN));
        tap(again, R.id.device_setting_reset);
        tap(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
        await(() -> hub().optJSONArray("resets") != null);
        assertEquals("[2]", hub().getJSONArray("resets").toString());
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hub screen refuses: arming an unset guard mode, deleting a built-in sensor, opening an offline one. */
    @Test
    public void hubScreenRefusals() throws Exception {
        synchronized (CloudServer.class) {
            hub().getJSONObject("guardMode").put("en", 0);
            sensor("17000001").put("online", 0);
        }
        SmartSensorMainActivity hub = openHub();
        press(hub.findViewById(R.id.alert_mode_switch));
        assertTrue(dialogTexts().contains("Guard mode is not set up yet. Set it up now?"));
        tap(ShadowDialog.getLatestDialog(), R.id.cancel_btn);
        assertEquals(0, requested(232));

        row(hub, "Temperature").performLongClick();
        List<String> sheet = dialogTexts();
        assertTrue(sheet.toString(), sheet.contains("Edit name") && !sheet.contains("Delete"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(row(hub, "Kitchen smoke"));
        assertEquals("The device is offline.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    /** With no sensor joining, learn mode ends after 60 s on the failure screen, whose retry starts it again. */
    @Test
    public void learnModeTimesOutAndRetries() throws Exception {
        synchronized (CloudServer.class) {
            hub().put("pending", new JSONArray());
        }
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.add_new_sensor_rl);
        Activity chooser = next(hub);
        tap(chooser, R.id.choose_motion);
        await(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Activity learning = next(chooser);
        idleFor(60000);
        Activity failed = next(learning);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.add_failed).getVisibility());
        assertTrue(texts(failed).contains("Retry"));
        synchronized (CloudServer.class) {
            hub().put("learnUntil", 0);
        }
        tap(failed, R.id.ok_button);
        await(() -> shadowOf(failed).peekNextStartedActivity() != null);
        assertTrue(hub().getLong("learnUntil") > CloudServer.now());
        assertTrue(next(failed) instanceof AddNewSensorActivity);
    }

    /** Editors' limits: at most three alarms, a guard period on some day, quiet hours that do not start as they end. */
    @Test
    public void editorLimits() throws Exception {
        synchronized (CloudServer.class) {
            JSONArray alarms = hub().getJSONObject("clock").getJSONArray("alarm");
            alarms.put(new JSONObject(alarms.getJSONObject(0).toString()).put("time", 480));
            alarms.put(new JSONObject(alarms.getJSONObject(0).toString()).put("time", 540));
        }
        SmartSensorMainActivity hub = openHub();
        tap(last(hub.getWindow().getDecorView(), R.id.smart_sensor_alarm_set));
        Activity clocks = next(hub);
        await(() -> texts(clocks).contains("09:00"));
        tap(clocks, R.id.llRight);
        assertTrue(dialogTexts().contains("You can set at most 3 alarms."));
        assertEquals(null, shadowOf(clocks).getNextStartedActivity());

        tap(hub, R.id.smart_sensor_security_set);
        Activity guard = next(hub);
        tap(guard, R.id.alert_mode_time_rl);
        Activity period = next(guard);
        for (int id : new int[]{R.id.add_new_scene_repeat_1, R.id.add_new_scene_repeat_2, R.id.add_new_scene_repeat_3,
                R.id.add_new_scene_repeat_4, R.id.add_new_scene_repeat_5, R.id.add_new_scene_repeat_6, R.id.add_new_scene_repeat_7}) {
            tap(period, id);
        }
        tap(period, R.id.llRight);
        assertTrue(dialogTexts().contains("Please choose at least one day."));
        assertFalse(period.isFinishing());

        tap(hub, R.id.llRight);
        Activity settings = next(hub);
        tap(settings, R.id.device_setting_message_rl);
        Activity message = next(settings);
        tap(message, R.id.message_fwdnd_tb);
        tap(message, R.id.message_fwdnd_time_rl);
        Activity quiet = next(message);
        tap(quiet, R.id.period_start_time_rl);
        pick(quiet, 7, 0);
        tap(quiet, R.id.period_end_time_rl);
        pick(quiet, 7, 0);
        tap(quiet, R.id.llRight);
        assertEquals("Quiet hours: start and end must differ", ShadowToast.getTextOfLatestToast());
        assertFalse(quiet.isFinishing());
    }

    /** A refused request leaves the screen as the hub has it: the bulb stays on, the alarm stays on. */
    @Test
    public void refusedRequestsRollBack() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(row(hub, "Bulb"));
        Activity bulb = next(hub);
        tap(last(hub.getWindow().getDecorView(), R.id.smart_sensor_alarm_set));
        Activity clocks = next(hub);
        await(() -> texts(clocks).contains("07:00"));
        synchronized (CloudServer.class) {
            hub().put("online", 0);
        }
        CheckBox off = bulb.findViewById(R.id.bulb_switch_cb);
        tap(off);
        await(() -> "The device is offline.".equals(ShadowToast.getTextOfLatestToast()) && !off.isChecked());
        assertEquals(1, sensor("E3000001").getInt("switch"));

        ShadowToast.reset();
        View toggle = ((ViewGroup) row(clocks, "07:00")).findViewById(R.id.item_clock_mode_switch_tb);
        tap(toggle);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        frame(clocks);
        assertTrue(((com.alvavik.websocket.view.toggleButton.ToggleButton) toggle).getToggleOn());
        assertEquals(1, hub().getJSONObject("clock").getJSONArray("alarm").getJSONObject(0).getInt("en"));
    }

    /** A guard mode whose week list holds fewer than seven days still saves its period. */
    @Test
    public void guardPeriodWithShortWeekSaves() throws Exception {
        synchronized (CloudServer.class) {
            hub().getJSONObject("guardMode").put("week", new JSONArray("[1,1,1,1,1]"));
        }
        SmartSensorMainActivity hub = openHub();
        tap(hub, R.id.smart_sensor_security_set);
        Activity guard = next(hub);
        tap(guard, R.id.alert_mode_time_rl);
        Activity period = next(guard);
        tap(period, R.id.llRight);
        assertTrue(period.isFinishing());
    }

    /** A refused reload of the alarms leaves no row that the screen no longer holds. */
    @Test
    public void refusedClockReloadClearsRows() throws Exception {
        SmartSensorMainActivity hub = openHub();
        tap(last(hub.getWindow().getDecorView(), R.id.smart_sensor_alarm_set));
        Activity clocks = next(hub);
        await(() -> texts(clocks).contains("07:00"));
        synchronized (CloudServer.class) {
            hub().put("online", 0);
        }
        int loads = requested(525);
        ((ClockModeActivity) clocks).onRefresh();
        settle(525, loads + 1);
        frame(clocks);
        assertFalse(texts(clocks).contains("07:00"));
    }

    // ---- helpers ----

    /** Waits (up to 10 s) for work on other threads, letting frames and timers run; fails if it never comes. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(16);
            Thread.sleep(10);
        }
        idleFor(16);
        assertTrue("waited 10 s in vain", done.getAsBoolean());
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        idleFor(16);
    }

    static JSONObject hub() {
        return CloudServer.state().optJSONObject("devices").optJSONObject(SN);
    }

    static JSONObject sensor(String id) {
        JSONObject s = find(hub().optJSONArray("sensor"), id);
        return s != null ? s : find(hub().optJSONArray("dev"), id);
    }

    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.optJSONObject(i).optString("id"))) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** Signs in to the cloud as the app does (login key, then login) and opens the hub screen. */
    static SmartSensorMainActivity openHub() throws InterruptedException {
        leftOver = HttpUtils.getCacheHttpCount(RuntimeEnvironment.getApplication());
        signInCloud();
        DeviceInfo info = new Gson().fromJson("{\"sn\":\"" + SN + "\",\"name\":\"Sensor Hub\",\"ver\":\"1.05\",\"line\":1}", DeviceInfo.class);
        int modes = requested(524);
        SmartSensorMainActivity hub = launch(SmartSensorMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartSensorMainActivity.class).putExtra("esi_Device_Info", info));
        idleFor(1000);
        RecyclerView list = hub.findViewById(R.id.smartSensorRecyclerView);
        await(() -> list.getAdapter() != null);
        // the guard and night light modes the hub's pager and editors start from
        settle(524, modes + 1);
        frame(hub);
        return hub;
    }

    /** Requests still open when the test began (the queue outlives a test's application). */
    static int leftOver;

    /** Whether the app has had the replies to all its requests. */
    static boolean replied() {
        return HttpUtils.getCacheHttpCount(RuntimeEnvironment.getApplication()) <= leftOver;
    }

    /** Waits for the stand-in to have had count requests cmd, and for the app to have had every reply. */
    static void settle(int cmd, int count) throws InterruptedException {
        await(() -> requested(cmd) >= count && replied());
    }

    /** Trigger history requests the stand-in has had. */
    static int pages() {
        return requested(522);
    }

    static int requested(int cmd) {
        return java.util.Collections.frequency(cmds(), cmd);
    }

    /** Whether the list's row shows its tick. */
    static boolean ticked(ListView list, int row) {
        View item = list.getChildAt(row);
        return item != null && item.findViewById(R.id.item_language_tick_iv).getVisibility() == View.VISIBLE;
    }

    /** Hands a finished screen's result to the one that started it. */
    static void finishTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleFor(16);
    }

    /** Sets the hour and minute wheels of the time picker shown on the screen and confirms. */
    static void pick(Activity activity, int hour, int minute) {
        List<NumberPicker> wheels = wheels(activity.findViewById(android.R.id.content));
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        tap(withText(activity.findViewById(android.R.id.content), "Confirm"));
    }

    /** The last view of the id in layout order. */
    static View last(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = last(((ViewGroup) view).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** The values a chart draws at its points. */
    static List<String> points(View chart) {
        List<String> out = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("-?\\d+\\.\\d")) {
                    out.add(text);
                }
            }
        };
        chart.draw(canvas);
        return out;
    }

    /** A finger drawn along a seek bar to the fraction of its width. */
    static void drag(View bar, float to) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        idleFor(16);
    }

    /** Runs a frame so that lists lay out their rows. */
    static void frame(Activity activity) {
        idleFor(20);
    }

    /** The clickable row holding the text. */
    static View row(Activity activity, String text) {
        frame(activity);
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void tapText(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tap(view);
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }
}
