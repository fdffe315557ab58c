package com.alvavik.websocket.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.PowerPlugMainActivity;
import com.alvavik.websocket.activity.plug.TimerActivity;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.tuya.smart.sdk.TuyaHomeCloud;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plugs, strips and panels from the device list: switching (J22), schedule rules (J23), the
 * countdown (J24) and the energy chart (J25).
 */
public class PowerPlugTest extends PlugScreens {

    private Activity open(Activity list, String name) {
        row((RecyclerView) list.findViewById(R.id.recyclerView), name).findViewById(R.id.device_list_item_rl).performClick();
        idle();
        Activity screen = forward();
        idleFor(500);
        return layout(screen);
    }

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

        titleLeft(plug, R.id.power_titleBar);
        list = back();
        Activity strip = open(list, "Desk power strip");
        click(strip, R.id.power_switch_sb);
        idle();
        assertEquals("{1=false, 2=false, 3=false, 7=false}", TuyaHomeCloud.getDps("vdev_strip_desk").toString());
        click(strip, R.id.power_details);
        Activity sockets = forward();
        assertTrue(texts(sockets).containsAll(java.util.Arrays.asList("Socket 1", "Socket 2", "Socket 3", "USB")));
        row((RecyclerView) sockets.findViewById(R.id.power_details_RecyclerView), "Socket 2")
                .findViewById(R.id.power_details_switch_sb).performClick();
        idle();
        assertEquals("{1=false, 2=true, 3=false, 7=false}", TuyaHomeCloud.getDps("vdev_strip_desk").toString());
    }

    /** The stand-in's rules of a device. */
    private static List<Timer> timers(String devId) {
        List<Timer> out = new ArrayList<>();
        new TuyaTimerManager().getTimerWithTask(devId, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask task) {
                out.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        return out;
    }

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
        row(edit, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_one).performClick();
        row(edit, R.id.week_recyclerView, 2).findViewById(R.id.edit_rules_repeat).performClick();
        String time = ((TextView) edit.findViewById(R.id.edit_rules_time)).getText().toString();
        titleRight(edit, R.id.edit_rule_titleBar);
        plug = back();
        List<Timer> rules = timers("vdev_strip_desk");
        assertEquals(1, rules.size());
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
        titleLeft(edit, R.id.edit_rule_titleBar);
        plug = back();
        titleRight(plug, R.id.schedule_titleBar);
        assertTrue(withText(dialog().getWindow().getDecorView(), string(R.string.add_twelve_rule)) != null);
        assertEquals(null, shadowOf(plug).getNextStartedActivity());
    }

    @Test
    public void panelRuleSetsItsSecondKey() {
        Activity panel = scheduleTab(deviceList(), "Hall wall switch");
        titleRight(panel, R.id.schedule_titleBar);
        Activity edit = forward();
        row(edit, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_one).performClick();
        titleRight(edit, R.id.edit_rule_titleBar);
        back();
        assertEquals("{\"2\":true}", timers("vdev_panel_hall").get(0).getValue());
    }

    /** TimerActivity from its intent as TimerFragment's socket list builds it (the tab cannot be chosen). */
    @Test
    public void countdownStartsAndStops() throws Exception {
        Activity list = deviceList();
        Intent intent = new Intent(list, TimerActivity.class);
        for (TuyaDeviceBean bean : ((MainFragmentActivity) list).getTuyaDeviceInfos()) {
            if (bean.getDevId().equals("vdev_strip_desk")) {
                intent.putExtra("esi_Device_Info", bean);
            }
        }
        intent.putExtra("plugTimer", new TimerInfo());
        intent.putExtra("position", 1);
        Activity timer = start(Robolectric.buildActivity(TimerActivity.class, intent));
        View stop = timer.findViewById(R.id.six_port_one_port_timer_status_stop);
        View start = timer.findViewById(R.id.six_port_one_port_timer_status_start);
        tapCloud(timer, R.id.six_port_one_port_timer_5m, () -> stop.getVisibility() == View.VISIBLE);
        assertEquals(300, cloudDevice("vdev_strip_desk").getJSONObject("timers").getJSONObject("2").getInt("delay"));
        idleFor(2000);
        assertEquals("04:58", ((TextView) timer.findViewById(R.id.six_port_one_port_timer_min)).getText() + ":"
                + ((TextView) timer.findViewById(R.id.six_port_one_port_timer_sec)).getText());

        tapCloud(timer, R.id.six_port_one_port_timer_status_stop, () -> start.getVisibility() == View.VISIBLE);
        assertEquals(0, cloudDevice("vdev_strip_desk").getJSONObject("timers").length());
    }

    /** EnergyFragment as a restored PowerPlugMainActivity shows it (its tab cannot be chosen). */
    @Test
    public void energyChartAsTheCodeHasIt() {
        Activity list = deviceList();
        row((RecyclerView) list.findViewById(R.id.recyclerView), "Living room plug").findViewById(R.id.device_list_item_rl).performClick();
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Bundle saved = new Bundle();
        saved.putInt("position", 1);
        Activity plug = layout(Robolectric.buildActivity(PowerPlugMainActivity.class, intent).setup(saved).get());
        assertTrue(texts(plug).containsAll(java.util.Arrays.asList("Living room plug", "Energy", "Cost", "Day", "Month", "Year")));
        View chart = plug.findViewById(R.id.energy_chart_view);
        assertEquals(3600, chart.getLayoutParams().width);
        click(plug, R.id.energy_day_rb);
        assertEquals(4500, chart.getLayoutParams().width);
        click(plug, R.id.energy_cost_rb);
        assertEquals(View.GONE, plug.findViewById(R.id.energy_kwh).getVisibility());
        click(plug, R.id.energy_energy_rb);
        assertEquals(View.VISIBLE, plug.findViewById(R.id.energy_kwh).getVisibility());
    }
}
