/*
 * Drives the app's plug, strip and wall-switch screens under Robolectric. Each test opens the
 * device list, taps a device row to reach its screen, clicks views, and then reads back either the
 * UI or the device state held on the cloud side. That state is read through TuyaHomeCloud data
 * points, TuyaTimerManager rules, or the cloudDevice JSON. Every click is followed by idle,
 * idleFor or waitFor, because the app's callbacks are posted to the looper and an assertion made
 * earlier would see stale state. Screens are taken with forward() after a start and with back()
 * after a finish, so each test keeps its own handle to the current activity.
 */
package com.alvavik.websocket.plug;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.CustomScrollView;
import com.tuya.smart.sdk.TuyaHomeCloud;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plugs, strips and panels from the device list: switching, schedule rules, the
 * countdown and the energy chart.
 */
public class PowerPlugTest extends PlugScreens {

    /**
     * Taps the named row's item layout and drains the looper so the start request is recorded,
     * then takes the started screen. It then lets that screen run half a second of loading before
     * laying it out, so findViewById and text reads see measured views.
     */
    private Activity open(Activity list, String name) {
        row((RecyclerView) list.findViewById(R.id.recyclerView), name).findViewById(R.id.device_list_item_rl).performClick();
        idle();
        Activity screen = forward();
        idleFor(500);
        return layout(screen);
    }

    /**
     * Checks that DP "1" follows the plug's switch, and that the strip's master and per-socket
     * switches write the strip's data points. A reported DP "19" of 1234 shows as "123.4", a tenth
     * of the raw value, while a switched-off plug shows "0.0".
     */
    @Test
    public void plugAndStripSwitchWithTheirDps() {
        Activity list = deviceList();
        Activity plug = open(list, "Living room plug");
        assertEquals(R.drawable.ic_dev_plugc, shadowOf(((ImageView) plug.findViewById(R.id.power_icon)).getDrawable()).getCreatedFromResId());
        click(plug, R.id.power_switch_sb);
        idle();
        assertEquals(false, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));
        assertEquals("0.0", ((TextView) plug.findViewById(R.id.power_value)).getText().toString());
        click(plug, R.id.power_switch_sb);
        idle();
        assertEquals(true, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));
        // the plug reports its load: the watts follow
        TuyaHomeCloud.report("vdev_plug_living", Collections.singletonMap("19", 1234));
        idle();
        assertEquals("123.4", ((TextView) plug.findViewById(R.id.power_value)).getText().toString());

        // The title bar's left button finishes the plug screen, so back() yields the device list
        // again for the next row.
        titleLeft(plug, R.id.power_titleBar);
        list = back();
        Activity strip = open(list, "Desk power strip");
        click(strip, R.id.power_switch_sb);
        idle();
        // The master switch sets all four keys, 1, 2, 3 and 7, to false together. The assertion
        // compares the map's printed form, so it also pins the order of its keys.
        assertEquals("{1=false, 2=false, 3=false, 7=false}", TuyaHomeCloud.getDps("vdev_strip_desk").toString());
        click(strip, R.id.power_details);
        Activity sockets = forward();
        assertTrue(texts(sockets).containsAll(java.util.Arrays.asList("Socket 1", "Socket 2", "Socket 3", "USB")));
        // The details screen lists four rows for the four keys; switching "Socket 2" changes only
        // key "2" and leaves 1, 3 and 7 off.
        row((RecyclerView) sockets.findViewById(R.id.power_details_RecyclerView), "Socket 2")
                .findViewById(R.id.power_details_switch_sb).performClick();
        idle();
        assertEquals("{1=false, 2=true, 3=false, 7=false}", TuyaHomeCloud.getDps("vdev_strip_desk").toString());
    }

    /** The stand-in's rules of a device. */
    private static List<Timer> timers(String devId) {
        List<Timer> out = new ArrayList<>();
        // The device id fills both id arguments, as in every timer call in this file.
        new TuyaTimerManager().getTimerWithTask(devId, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask task) {
                // The task's whole timer list is copied into the list the method returns.
                out.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
                // An error fails the test instead of returning an empty list, which would
                // otherwise pass the isEmpty checks below.
                throw new AssertionError(error);
            }
        });
        // Draining the looper lets a callback posted there run before out is returned; without it
        // callers could see an empty list.
        idle();
        return out;
    }

    /**
     * Opens the device, then its Schedule tab, giving the rule list half a second to load before
     * layout.
     */
    private Activity scheduleTab(Activity list, String name) {
        Activity plug = open(list, name);
        click(plug, R.id.plug_schedule_fragment_rb);
        idleFor(500);
        return layout(plug);
    }

    @Test
    public void scheduleRuleIsAddedEditedSwitchedAndDeleted() {
        Activity plug = scheduleTab(deviceList(), "Desk power strip");
        titleRight(plug, R.id.schedule_titleBar);
        Activity edit = forward();
        // Row 1 of the port list with its first radio, plus weekday row 2, give loops "0010000"
        // (only index 2 set) and value {"2":true}. The row index plus one is the DP key, and the
        // first radio sets it true.
        row(edit, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_one).performClick();
        row(edit, R.id.week_recyclerView, 2).findViewById(R.id.edit_rules_repeat).performClick();
        // The time is never set here; whatever the picker shows is read back so the stored rule
        // and the listed row can both be compared with it.
        String time = ((TextView) edit.findViewById(R.id.edit_rules_time)).getText().toString();
        titleRight(edit, R.id.edit_rule_titleBar);
        plug = back();
        List<Timer> rules = timers("vdev_strip_desk");
        assertEquals(1, rules.size());
        // Loops, time and value are joined into one string so a mismatch shows all three at once.
        assertEquals("0010000 " + time + " {\"2\":true}", rules.get(0).getLoops() + " " + rules.get(0).getTime() + " " + rules.get(0).getValue());
        assertTrue(texts(plug).contains(time));

        // edit: socket 3 goes off as well
        row(plug, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly).performClick();
        idle();
        edit = forward();
        row(edit, R.id.six_port_RecyclerView, 2).findViewById(R.id.radio_group_edit_rules_three).performClick();
        titleRight(edit, R.id.edit_rule_titleBar);
        plug = back();
        rules = timers("vdev_strip_desk");
        assertEquals(1, rules.size());
        assertEquals("{\"2\":true,\"3\":false}", rules.get(0).getValue());

        // switch it off
        row(plug, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_enable_switch).performClick();
        idle();
        assertEquals(0, timers("vdev_strip_desk").get(0).getStatus());

        // delete it
        row(plug, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly).performLongClick();
        idle();
        tapInDialog(string(R.string.delete));
        assertTrue(timers("vdev_strip_desk").isEmpty());
        assertEquals(View.VISIBLE, plug.findViewById(R.id.prompt_add_schedule_tv).getVisibility());
    }

    /**
     * Saving with no port action shows the socket_reboot toast, keeps the editor open and stores
     * nothing. Twelve daily rules added straight through the timer manager then make the add
     * button refuse.
     */
    @Test
    public void ruleNeedsAnActionAndAtMostTwelveRules() {
        Activity plug = scheduleTab(deviceList(), "Desk power strip");
        titleRight(plug, R.id.schedule_titleBar);
        Activity edit = forward();
        titleRight(edit, R.id.edit_rule_titleBar);
        assertEquals(string(R.string.socket_reboot), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(timers("vdev_strip_desk").isEmpty());

        for (int i = 0; i < 12; i++) {
            // %02d gives "00:00" to "11:00", so the twelve rules differ by time; each repeats
            // every day and sets DP "1".
            new TuyaTimerManager().addTimerWithTask("vdev_strip_desk", "vdev_strip_desk", "1111111",
                    Collections.singletonMap("1", true), String.format("%02d:00", i), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String code, String error) {
                            throw new AssertionError(error);
                        }
                    });
        }
        // Returning to the schedule tab lets it reload and see the twelve rules added behind its
        // back. The add button then opens the add_twelve_rule dialog and starts no editor.
        titleLeft(edit, R.id.edit_rule_titleBar);
        plug = back();
        titleRight(plug, R.id.schedule_titleBar);
        assertTrue(withText(dialog().getWindow().getDecorView(), string(R.string.add_twelve_rule)) != null);
        assertEquals(null, shadowOf(plug).getNextStartedActivity());
    }

    @Test
    public void panelRuleSetsItsSecondKey() {
        // A wall switch uses the strip's mapping: row 1's first radio stores {"2":true}.
        Activity panel = scheduleTab(deviceList(), "Hall wall switch");
        titleRight(panel, R.id.schedule_titleBar);
        Activity edit = forward();
        row(edit, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_one).performClick();
        titleRight(edit, R.id.edit_rule_titleBar);
        back();
        assertEquals("{\"2\":true}", timers("vdev_panel_hall").get(0).getValue());
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden. Used as a waitFor condition.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The Timer tab counts down on the plug (port 0) and, through TimerActivity, on a socket of a
     * strip; the cloud keeps the timers, so reopened screens show them running, and Stop ends them.
     */
    @Test
    public void countdownStartsShowsAgainAndStops() throws Exception {
        Activity plug = open(deviceList(), "Living room plug");
        click(plug, R.id.plug_timer_fragment_rb);
        // the query of the running timer is the first cloud call: it renews the session
        renewSession();
        // The 5m button asks the cloud for a delay of 300 seconds on port key "0", the plug's
        // single port.
        click(plug, R.id.six_port_one_port_timer_5m);
        waitFor(() -> shown(plug, R.id.six_port_one_port_timer_status_stop));
        assertEquals(300, cloudDevice("vdev_plug_living").getJSONObject("timers").getJSONObject("0").getInt("delay"));
        // After two seconds of looper time the display reads 04:58, since 300 − 2 = 298 seconds.
        idleFor(2000);
        assertEquals("04:58", text(plug, R.id.six_port_one_port_timer_min) + ":" + text(plug, R.id.six_port_one_port_timer_sec));
        titleLeft(plug, R.id.timer_titleBar);
        // Reopening goes through the list and the tab again, so the countdown shown comes from the
        // cloud's timer, not from the old screen.
        Activity again = open(back(), "Living room plug");
        click(again, R.id.plug_timer_fragment_rb);
        waitFor(() -> shown(again, R.id.six_port_one_port_timer_status_stop));
        // 5 minutes at most: the start the app sent is on Robolectric's clock, ahead of the real one
        assertTrue(text(again, R.id.six_port_one_port_timer_min).matches("0[45]"));
        // Stop removes the port's entry, leaving the device's timers object empty.
        click(again, R.id.six_port_one_port_timer_status_stop);
        waitFor(() -> shown(again, R.id.six_port_one_port_timer_status_start));
        assertEquals(0, cloudDevice("vdev_plug_living").getJSONObject("timers").length());

        titleLeft(again, R.id.timer_titleBar);
        Activity strip = open(back(), "Desk power strip");
        click(strip, R.id.plug_timer_fragment_rb);
        idleFor(700);
        // The strip's timer list is awaited until it has four rows. Row 1 writes under port key
        // "2", the same index-plus-one rule as the schedules.
        waitFor(() -> ((RecyclerView) strip.findViewById(R.id.time_six_recyclerView)).getAdapter().getItemCount() == 4);
        row(strip, R.id.time_six_recyclerView, 1).findViewById(R.id.item_timer_ly).performClick();
        Activity timer = forward();
        click(timer, R.id.six_port_one_port_timer_5m);
        waitFor(() -> shown(timer, R.id.six_port_one_port_timer_status_stop));
        assertEquals(300, cloudDevice("vdev_strip_desk").getJSONObject("timers").getJSONObject("2").getInt("delay"));
        titleLeft(timer, R.id.timer_titleBar);
        back();
        idleFor(200);
        // After returning, the row's time appears as hh:mm:ss with 4 or 5 minutes left.
        waitFor(() -> row(strip, R.id.time_six_recyclerView, 1).findViewById(R.id.timer_port_time).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) row(strip, R.id.time_six_recyclerView, 1).findViewById(R.id.timer_port_time)).getText().toString().matches("00:0[45]:\\d\\d"));
        row(strip, R.id.time_six_recyclerView, 1).findViewById(R.id.item_timer_ly).performClick();
        Activity running = forward();
        // A TimerActivity opened on a running port starts in its Stop state without any tap.
        assertTrue(shown(running, R.id.six_port_one_port_timer_status_stop));
        click(running, R.id.six_port_one_port_timer_status_stop);
        waitFor(() -> shown(running, R.id.six_port_one_port_timer_status_start));
        assertEquals(0, cloudDevice("vdev_strip_desk").getJSONObject("timers").length());
    }

    /** The texts the energy chart draws: its hours or dates and the values over its bars. */
    private static List<String> chart(Activity screen) {
        // Only the canvas's recorded text draws are read, never its pixels, so a one-pixel-wide
        // bitmap is enough.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 600, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.energy_chart_view).draw(canvas);
        List<String> out = new ArrayList<>();
        // Labels are collected in draw order, mixing axis hours or dates with bar values.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            out.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return out;
    }

    /** Taps a period of the Energy tab and waits for the range of its history. */
    private static void period(Activity screen, int id) {
        // A click returns before the cloud reply, so a non-empty energy_date is the sign that the
        // period's history has arrived.
        click(screen, id);
        waitFor(() -> text(screen, R.id.energy_date).length() > 0);
    }

    /**
     * The Energy tab charts the plug's seeded power readings (stand-in cloud) per hour, day and
     * month, in Wh or kWh and as cost at the user's price, loading older hours at the left edge; a
     * strip's chooser shows one socket.
     */
    @Test
    public void energyHistoryByHourDayAndMonth() {
        // At a price of 0.5, cost = kWh × 0.5. For example, 220 Wh is 0.22 kWh, giving 0.11, and
        // 160 Wh gives 0.08.
        Preferences.setParam(RuntimeEnvironment.getApplication(), "price", "0.5");
        Activity plug = open(deviceList(), "Living room plug");
        click(plug, R.id.plug_energy_fragment_rb);
        // the first cloud call renews the session; the user taps Day again
        renewSession();
        period(plug, R.id.energy_hour_rb);
        assertEquals("Wh", text(plug, R.id.energy_kwh));
        assertTrue(chart(plug).containsAll(Arrays.asList("220.00", "160.00")));
        click(plug, R.id.energy_cost_rb);
        assertTrue(chart(plug).containsAll(Arrays.asList("0.11", "0.08")));
        // Day cost bars of 0.60, 0.72 and 0.66 are half of the energy bars of 1.20, 1.44 and 1.32
        // kWh.
        period(plug, R.id.energy_day_rb);
        assertTrue(chart(plug).containsAll(Arrays.asList("0.60", "0.72", "0.66")));
        click(plug, R.id.energy_energy_rb);
        assertEquals("kWh", text(plug, R.id.energy_kwh));
        assertTrue(chart(plug).containsAll(Arrays.asList("1.20", "1.44", "1.32")));
        period(plug, R.id.energy_month_rb);
        assertTrue(chart(plug).contains("37.44"));

        // Back on hours, scrolling to the left edge and lifting a finger asks for older hours. The
        // chart widens to 7200, and then 48 labels contain ":" or "/", a count that excludes the
        // bar values.
        period(plug, R.id.energy_hour_rb);
        CustomScrollView scroll = plug.findViewById(R.id.energy_chart_view_sv);
        scroll.scrollTo(0, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(200);
        waitFor(() -> plug.findViewById(R.id.energy_chart_view).getLayoutParams().width == 7200);
        assertEquals(48, chart(plug).stream().filter(label -> label.contains(":") || label.contains("/")).count());

        click(plug, R.id.energy_title_left);
        Activity strip = open(back(), "Desk power strip");
        click(strip, R.id.plug_energy_fragment_rb);
        // The strip's chart starts on a series containing 1.21. The chooser has five entries, and
        // position 2 is "Socket 2", so position 0 is not a socket. After that choice, 1.21 is
        // gone.
        waitFor(() -> chart(strip).contains("1.21"));
        click(strip, R.id.energy_power_strip);
        ListView sockets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.energy_listView);
        assertEquals(5, sockets.getAdapter().getCount());
        shadowOf(sockets).performItemClick(2);
        assertEquals("Socket 2", text(strip, R.id.energy_power_strip));
        assertTrue(chart(strip).containsAll(Arrays.asList("1.20", "0.80")));
        assertFalse(chart(strip).contains("1.21"));

        // a price of 0.05 is saved as picked
        click(strip, R.id.energy_title_right);
        // The first wheel set to 0 and the second to 5 are saved as the string "0.05".
        List<NumberPicker> wheels = wheels(strip.findViewById(R.id.pricepicker));
        wheels.get(0).setValue(0);
        wheels.get(1).setValue(5);
        click(strip, R.id.btnSubmit);
        assertEquals("0.05", Preferences.getParam(strip, "price", ""));
    }
}
