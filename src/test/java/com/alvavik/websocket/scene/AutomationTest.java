package com.alvavik.websocket.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.AutomationAddActionsTemperatureLightDetailActivity;
import com.alvavik.websocket.activity.device.AutomationAddConditionSensorDetailActivity;
import com.alvavik.websocket.activity.device.AutomationEditActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.view.toggleButton.ToggleButton;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Automations through the legacy cloud stand-in: list and enable, edit. */
public class AutomationTest extends SceneFlows {

    /** The seeded automation is listed with its sensor's name, disabled, then deleted. */
    @Test
    public void automationIsListedDisabledAndDeleted() throws Exception {
        MainFragmentActivity main = automations();
        waitFor(() -> texts(main).contains("Front door"));
        assertTrue(texts(main).contains("Front door"));
        RecyclerView list = main.findViewById(R.id.automation_rv);
        list.getChildAt(0).findViewById(R.id.item_automation_switch_tb).performClick();
        waitFor(() -> rule(0).optInt("en") == 0);
        assertEquals(0, rule(0).optInt("en"));

        // A long press opens the row's dialog; idle lets it show before its Delete entry is
        // tapped.
        list.getChildAt(0).findViewById(R.id.item_automation_rl).performLongClick();
        idle();
        tapInDialog(main.getString(R.string.delete));
        // Layout runs on each poll so that the children, and the texts found in them, follow the
        // adapter after the removal.
        waitFor(() -> {
            layout(main);
            return !texts(main).contains("Front door");
        });
        assertFalse(texts(main).contains("Front door"));
        assertEquals(0, rules().length());
    }

    /** A sensor condition with a time window and a power-strip action is saved and listed. */
    @Test
    public void automationWithTimeAndPlugActionIsSaved() throws Exception {
        MainFragmentActivity main = automations();
        // the hub's sensors arrive after the list: the row names its sensor once they are in
        waitFor(() -> texts(main).contains("Front door"));
        titleRight(main, R.id.automation_title);
        Activity edit = next(main);
        layout(edit);
        assertTrue(texts(edit).containsAll(Arrays.asList("Add automation", "Add a condition", "Add an action")));

        // condition: the hub's motion sensor
        assertTrue(edit.findViewById(R.id.automation_condition_add_iv).isShown());
        click(edit, R.id.automation_condition_add_iv);
        Activity gateways = next(edit);
        // The condition is picked in three steps: the hub, then its sensor, then the sensor's
        // event.
        row(gateways, R.id.recyclerView, "Sensor Hub", R.id.item_scene_action_rl);
        Activity sensors = next(gateways);
        row(sensors, R.id.recyclerView, "Hall motion", R.id.item_scene_action_rl);
        Activity detail = next(sensors);
        row(detail, R.id.recyclerView, "Motion detected", R.id.item_detail_rl);
        titleRight(detail, R.id.add_condition_title);
        // The chain is closed innermost first, in the reverse order of opening.
        back(sensors, detail);
        back(gateways, sensors);
        back(edit, gateways);

        // time: from 18:30, not on Sundays
        click(edit, R.id.automation_condition_time_ib);
        Activity time = next(edit);
        // Tapping the seventh repeat button drops Sunday, which is index 0 of the saved week
        // array: [0,1,1,1,1,1,1].
        click(time, R.id.add_new_scene_repeat_7);
        click(time, R.id.add_new_scene_start_time_rl);
        List<NumberPicker> wheels = wheels(time.getWindow().getDecorView());
        // 18:30 is saved as minutes of the day, 18 × 60 + 30 = 1110, and the untouched end 23:59
        // as 1439.
        wheels.get(0).setValue(18);
        wheels.get(1).setValue(30);
        click(time, R.id.btnSubmit);
        titleRight(time, R.id.add_new_scene_title);
        back(edit, time);

        // action: socket 1 of the power strip off
        click(edit, R.id.add_new_scene_actions_add);
        Activity actions = next(edit);
        row(actions, R.id.add_actions_lv, "Power Strip", R.id.item_scene_action_rl);
        Activity power = next(actions);
        // Row include_0 is the first socket; its third radio button saves it as 0, while the five
        // untouched sockets save as 2.
        power.findViewById(R.id.include_0).findViewById(R.id.radio_group_edit_rules_three).performClick();
        titleRight(power, R.id.actions_detail_title);
        back(actions, power);
        back(edit, actions);
        layout(edit);
        assertTrue(texts(edit).containsAll(Arrays.asList("Hall motion", "Motion detected", "18:30-23:59", "Power Strip")));

        // Closing is delayed about a second after the reply, so each poll advances the screens'
        // clock by 100 ms until the edit screen finishes.
        titleRight(edit, R.id.automation_title);
        // the screen closes a second after the cloud's reply
        waitFor(() -> {
            idleFor(100);
            return edit.isFinishing();
        });
        assertTrue(edit.isFinishing());
        // The new rule is appended after the seeded one, so it sits at index 1.
        JSONObject rule = rule(1);
        assertEquals("SRW1001012000001", rule.getString("sn"));
        // Motion detected is saved as cond 2 with data 1 for the hub's sensor 14000001.
        assertEquals("[{\"seid\":\"14000001\",\"cond\":2,\"data\":1}]", rule.getJSONArray("if").toString());
        assertEquals("[1110,1439]", rule.getJSONArray("time").toString());
        assertEquals("[0,1,1,1,1,1,1]", rule.getJSONArray("week").toString());
        assertEquals("SWW6001010000001", rule.getJSONArray("do").getJSONObject(0).getString("tagsn"));
        assertEquals("[0,2,2,2,2,2]", rule.getJSONArray("do").getJSONObject(0).getJSONArray("port").toString());

        // Two rows now: the seeded automation and the new one, each naming its sensor.
        reload(main, 2);
        assertTrue(texts(main).containsAll(Arrays.asList("Front door", "Hall motion")));
    }

    /** Refusals: no condition, no action, no weekday, 12 automations, and a cloud error undoing a switch. */
    @Test
    public void refusalsKeepTheAutomation() throws Exception {
        // With an empty device list and no automation extra, saving stops at the missing condition
        // and only shows a toast.
        Activity edit = launch(AutomationEditActivity.class, new Intent().putExtra("devices", new ArrayList<>()));
        titleRight(edit, R.id.automation_title);
        assertEquals(edit.getString(R.string.please_add_condition), ShadowToast.getTextOfLatestToast());
        // A bean with one condition and an empty action list gets past the condition check and
        // stops at the actions.
        AutomationBean bean = new AutomationBean();
        AutomationBean.IfBean condition = new AutomationBean.IfBean();
        condition.setSeid("14000001");
        bean.setIfX(Collections.singletonList(condition));
        bean.setDoX(new ArrayList<>());
        edit = launch(AutomationEditActivity.class, new Intent().putExtra("automation", bean).putExtra("devices", new ArrayList<>()));
        titleRight(edit, R.id.automation_title);
        assertEquals(edit.getString(R.string.please_add_actions), ShadowToast.getTextOfLatestToast());

        click(edit, R.id.automation_condition_time_ib);
        Activity time = next(edit);
        // Tapping all seven repeat buttons leaves no weekday chosen, so saving shows the
        // choose-week dialog and the time screen stays open.
        for (int id : new int[]{R.id.add_new_scene_repeat_1, R.id.add_new_scene_repeat_2, R.id.add_new_scene_repeat_3,
                R.id.add_new_scene_repeat_4, R.id.add_new_scene_repeat_5, R.id.add_new_scene_repeat_6, R.id.add_new_scene_repeat_7}) {
            click(time, id);
        }
        titleRight(time, R.id.add_new_scene_title);
        assertFalse(time.isFinishing());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), time.getString(R.string.choose_week)));

        // the hub is offline: the cloud answers 500 and the switch turns back on
        synchronized (CloudServer.class) {
            CloudServer.state().getJSONObject("devices").getJSONObject("SRW1001012000001").put("online", 0);
        }
        MainFragmentActivity main = automations();
        ToggleButton toggle = ((RecyclerView) main.findViewById(R.id.automation_rv)).getChildAt(0).findViewById(R.id.item_automation_switch_tb);
        toggle.performClick();
        waitFor(() -> toggle.getToggleOn());
        assertTrue(toggle.getToggleOn());
        assertEquals(1, rule(0).optInt("en"));

        synchronized (CloudServer.class) {
            // Eleven copies, ids 2 to 12, plus the seeded rule make twelve automations, the limit
            // the add button checks.
            for (int i = 2; i <= 12; i++) {
                rules().put(new JSONObject(rule(0).toString()).put("id", i));
            }
        }
        reload(main, 12);
        titleRight(main, R.id.automation_title);
        // At twelve the add button only shows the toast; next returns null because no screen was
        // started.
        assertEquals(main.getString(R.string.most_twelve_scene), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    /** A stored threshold of 35℃ shows on the temperature wheel; -5 is chosen and saved. */
    @Test
    public void temperatureThresholdIsShownAndSaved() {
        // The stored values fit tenths of a degree offset by 100: (35 + 100) × 10 = 1350 for 35℃,
        // and (−5 + 100) × 10 = 950 for −5℃.
        Activity detail = temperatureAbove35();
        row(detail, R.id.recyclerView, "Temperature above ", R.id.item_detail_rl);
        // the wheel shows its displayed value at its position (the host keeps these off its text box)
        NumberPicker wheel = wheels(detail.getWindow().getDecorView()).get(0);
        // The wheel's value is an index into its displayed strings, so the text at that index is
        // what the user sees.
        assertEquals("35", wheel.getDisplayedValues()[wheel.getValue()]);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf("-5"));
        click(detail, R.id.btnSubmit);
        layout(detail);
        assertTrue(texts(detail).contains("-5℃"));
        titleRight(detail, R.id.add_condition_title);
        AutomationBean.IfBean saved = shadowOf(detail).getResultIntent().getParcelableExtra("automation_if_action");
        // Cond 1 stays "above" while only the threshold changes to 950.
        assertEquals(1, saved.getCond());
        assertEquals(950, saved.getData());
    }

    /** Cancelling the wheel of the other row keeps the stored condition. */
    @Test
    public void cancelledRowKeepsTheCondition() {
        Activity detail = temperatureAbove35();
        // Opening the "below" row and cancelling its wheel must leave both cond 1 and data 1350 as
        // stored.
        row(detail, R.id.recyclerView, "Temperature below ", R.id.item_detail_rl);
        click(detail, R.id.btnCancel);
        titleRight(detail, R.id.add_condition_title);
        AutomationBean.IfBean saved = shadowOf(detail).getResultIntent().getParcelableExtra("automation_if_action");
        assertEquals(1, saved.getCond());
        assertEquals(1350, saved.getData());
    }

    /** The light's action keeps the colour temperature the screen shows when it is not moved. */
    @Test
    public void temperatureLightActionKeepsTheShownTemperature() {
        // No stored action is passed, so the screen starts from its own default, 2700 K, and
        // saving untouched returns that value as the colour.
        DeviceInfo light = new Gson().fromJson("{\"sn\":\"CTW3001040000001\",\"name\":\"Colour Light\",\"line\":1}", DeviceInfo.class);
        Activity screen = launch(AutomationAddActionsTemperatureLightDetailActivity.class, new Intent().putExtra("devices", light));
        layout(screen);
        assertTrue(texts(screen).contains("2700 K"));
        titleRight(screen, R.id.action_temperature_title);
        AutomationBean.DoBean action = shadowOf(screen).getResultIntent().getParcelableExtra("automation_do_action");
        assertEquals(2700, action.getColor());
    }

    /** A saved RGB colour is kept, with its RGB tag, when the action is saved again untouched. */
    @Test
    public void temperatureLightActionKeepsItsColour() {
        AutomationBean.DoBean saved = new AutomationBean.DoBean();
        saved.setTagsn("CTW3001040000001");
        // The full int, tag included, must come back unchanged when nothing on the screen is
        // moved.
        saved.setColor(0x01FF8800);
        Activity screen = launch(AutomationAddActionsTemperatureLightDetailActivity.class,
                new Intent().putExtra("automation_do_action", saved));
        layout(screen);
        titleRight(screen, R.id.action_temperature_title);
        AutomationBean.DoBean action = shadowOf(screen).getResultIntent().getParcelableExtra("automation_do_action");
        assertEquals(0x01FF8800, action.getColor());
    }

    /** A colour picked on the bar is saved with its place on the bar. */
    @Test
    public void pickedColourKeepsItsPlaceOnTheBar() {
        AutomationBean.DoBean saved = new AutomationBean.DoBean();
        saved.setTagsn("CTW3001040000001");
        saved.setColor(0x01FF8800);
        Activity screen = layout(launch(AutomationAddActionsTemperatureLightDetailActivity.class,
                new Intent().putExtra("automation_do_action", saved)));
        pickColour(screen);
        titleRight(screen, R.id.action_temperature_title);
        AutomationBean.DoBean action = shadowOf(screen).getResultIntent().getParcelableExtra("automation_do_action");
        // The bar position is compared with a tolerance of 10 around 150.
        assertEquals(150, action.getPoint(), 10);
    }

    /**
     * The main screen's automation tab. The first request finds no cloud session and starts the
     * session renewal, run here as the system would; showing the tab again loads the list.
     */
    private static MainFragmentActivity automations() {
        // The first request of the tab finds no session; after renewSession, reload waits for the
        // one seeded row.
        MainFragmentActivity main = mainScreen(R.id.main_automation_ly);
        renewSession();
        reload(main, 1);
        return main;
    }

    /** Shows the automation tab again and waits for the given number of rows. */
    private static void reload(MainFragmentActivity main, int rows) {
        // Switching to the devices tab and back makes the automation tab load its list again.
        click(main, R.id.main_devices_ly);
        click(main, R.id.main_automation_ly);
        waitFor(() -> {
            // The row count is read from the RecyclerView's children, which exist only after a
            // layout pass.
            layout(main);
            return ((RecyclerView) main.findViewById(R.id.automation_rv)).getChildCount() == rows;
        });
    }

    /** The condition screen of a temperature sensor, with a stored condition "above 35℃". */
    private static Activity temperatureAbove35() {
        // The sensor's id and the condition's seid are the same, so the screen treats the stored
        // condition as this sensor's own.
        SensorDetailsInfo sensor = new SensorDetailsInfo();
        sensor.setId("01000001");
        AutomationBean.IfBean condition = new AutomationBean.IfBean();
        condition.setSeid("01000001");
        condition.setCond(1);
        condition.setData(1350);
        return launch(AutomationAddConditionSensorDetailActivity.class,
                new Intent().putExtra("devices", sensor).putExtra("automation_if_action", condition));
    }

    private static JSONArray rules() {
        return CloudServer.state().optJSONArray("automations");
    }

    private static JSONObject rule(int i) {
        // Past the end of the array this is null, so rule(1) is only usable once a second
        // automation has been saved.
        return rules().optJSONObject(i);
    }
}
