/*
 * Drives the scene screens under Robolectric and checks what they leave in the TuyaScene manager's
 * scene list and TuyaHomeCloud's data points. Tests either start on the main screen's scene tab
 * through mainScreen or launch a detail activity from an intent, then read the result intent that
 * screen sets. A screen started for a result does not hand its result back by itself, so back and
 * addPlugAction pass each child's result to its parent, innermost screen first. The private
 * helpers create scenes directly in the scene manager, read scene names back, reload the scene tab
 * and long-press list rows.
 */
package com.alvavik.websocket.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.device.SceneAddActionsPowerDetailActivity;
import com.alvavik.websocket.activity.device.SceneAddActionsMelodyLightDetailActivity;
import com.alvavik.websocket.activity.device.SceneAddActionsSensorDetailActivity;
import com.alvavik.websocket.activity.device.SceneAddActionsTemperatureLightDetailActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.google.gson.Gson;
import com.tuya.smart.sdk.TuyaHomeCloud;
import com.tuya.smart.sdk.TuyaScene;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scenes through the Tuya scene stand-in: run scenes, edit a scene. */
public class SceneTest extends SceneFlows {

    /** A fixed scene without actions asks to be set up, is saved under its reserved name and runs. */
    @Test
    public void fixedSceneIsSetUpThenRuns() {
        MainFragmentActivity main = mainScreen(R.id.main_scenes_ly);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("Leave home", "At home")));
        // Tapping a fixed scene that has no actions opens a confirmation dialog instead of running
        // it; confirming the dialog opens the scene editor.
        row(main, R.id.scenes_rv, "Leave home", R.id.item_scenes_iv);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.not_leave_home_mode)));
        tapInDialog(main.getString(R.string.confirm));
        Activity edit = next(main);
        assertTrue(texts(edit).contains("Leave home"));
        addPlugAction(edit, R.id.actions_detail_one_port_close_rb);
        titleRight(edit, R.id.edit_scene_title);
        assertTrue(edit.isFinishing());
        // The single entry proves that saving the fixed scene stores exactly one scene in the
        // manager, under the reserved name rather than the displayed "Leave home".
        assertEquals(Collections.singletonList("revogihomerevogihome0"), sceneNames());

        // The list is only reloaded by switching tabs, so the run below sees the scene that was
        // just saved.
        showScenes(main);
        row(main, R.id.scenes_rv, "Leave home", R.id.item_scenes_iv);
        // Running the scene carries out the "close" choice made in addPlugAction, which sets data
        // point "1" of the plug to false.
        assertEquals(false, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));
        // the fixed scenes offer settings but no delete
        main.findViewById(R.id.scenes_rv).findViewById(R.id.item_scenes_iv).performLongClick();
        idle();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.settings)));
        assertNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.delete)));
    }

    /** A custom scene with a plug action is created, run, edited and deleted. */
    @Test
    public void customSceneIsCreatedRunEditedAndDeleted() {
        MainFragmentActivity main = mainScreen(R.id.main_scenes_ly);
        titleRight(main, R.id.scenes_title);
        Activity edit = next(main);
        titleRight(edit, R.id.edit_scene_title);
        // Saving with no actions shows a toast and keeps the editor open; the second save, after
        // an action is added, finishes the editor.
        assertEquals(edit.getString(R.string.please_add_actions), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        addPlugAction(edit, R.id.actions_detail_one_port_close_rb);
        assertTrue(texts(edit).containsAll(java.util.Arrays.asList("Living room plug", "Turn off")));
        click(edit, R.id.scene_name_tv);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Evening");
        tapInDialog(edit.getString(R.string.confirm));
        titleRight(edit, R.id.edit_scene_title);
        assertTrue(edit.isFinishing());

        showScenes(main);
        row(main, R.id.scenes_rv, "Evening", R.id.item_scenes_iv);
        assertEquals(false, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));

        // settings: the plug's action becomes "on"
        longPress(main, "Evening");
        tapInDialog(main.getString(R.string.settings));
        Activity edit2 = next(main);
        assertTrue(texts(edit2).contains("Edit scene"));
        row(edit2, R.id.scene_action_rv, "Living room plug", R.id.item_scene_action_rl);
        Activity detail = next(edit2);
        // The detail screen opens with the saved "close" choice already checked, which shows the
        // editor passes the stored action back to it.
        assertTrue(((RadioButton) detail.findViewById(R.id.actions_detail_one_port_close_rb)).isChecked());
        click(detail, R.id.actions_detail_one_port_open_rb);
        titleRight(detail, R.id.actions_detail_title);
        // The detail screen was started from edit2, so its result goes straight back to edit2 and
        // not through the add screen.
        back(edit2, detail);
        titleRight(edit2, R.id.edit_scene_title);
        assertTrue(edit2.isFinishing());
        showScenes(main);
        row(main, R.id.scenes_rv, "Evening", R.id.item_scenes_iv);
        assertEquals(true, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));

        longPress(main, "Evening");
        tapInDialog(main.getString(R.string.delete));
        layout(main);
        assertFalse(texts(main).contains("Evening"));
        // The fixed scenes were never saved in this test, so deleting "Evening" leaves the manager
        // with no scenes at all.
        assertEquals(Collections.emptyList(), sceneNames());
    }

    /** "+" opens a new scene while fewer than 14 entries (the 2 fixed ones included) are listed. */
    @Test
    public void fourteenEntriesRefuseANewScene() {
        // Adds 11 scenes, which with the 2 fixed scenes lists 13 entries, one below the limit of
        // 14, so "+" still opens the add-scene screen.
        for (int i = 0; i < 11; i++) {
            addScene("s" + i);
        }
        MainFragmentActivity main = mainScreen(R.id.main_scenes_ly);
        titleRight(main, R.id.scenes_title);
        assertEquals(main.getString(R.string.add_scene), texts(next(main)).get(0));

        // s11 brings the list to 14 entries; after reloading, "+" only shows the limit toast and
        // starts no activity.
        addScene("s11");
        showScenes(main);
        titleRight(main, R.id.scenes_title);
        assertEquals(main.getString(R.string.most_twelve_scene), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    /** The legacy scene detail screens run from their intents and hand back the action they set. */
    @Test
    public void legacyDetailScreensReturnTheirActions() {
        Intent melody = new Intent(RuntimeEnvironment.getApplication(), SceneAddActionsMelodyLightDetailActivity.class)
                .putExtra("devices", device("{\"sn\":\"SPW1001000000001\",\"name\":\"Melody Light\",\"line\":1}"));
        Activity screen = launch(SceneAddActionsMelodyLightDetailActivity.class, melody);
        click(screen, R.id.action_light_status_off);
        titleRight(screen, R.id.action_title);
        SceneBean.TagBean tag = shadowOf(screen).getResultIntent().getParcelableExtra("scene_action");
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("SPW1001000000001", tag.getTagsn());
        // The "off" choice is saved as switch value 0, and the colour light's "on" choice below as
        // 1.
        assertEquals(0, tag.getSwitchX());

        Intent light = new Intent(RuntimeEnvironment.getApplication(), SceneAddActionsTemperatureLightDetailActivity.class)
                .putExtra("devices", device("{\"sn\":\"CTW3001040000001\",\"name\":\"Colour Light\",\"line\":1}"));
        screen = launch(SceneAddActionsTemperatureLightDetailActivity.class, light);
        click(screen, R.id.action_temperature_light_status_on);
        titleRight(screen, R.id.action_temperature_title);
        tag = shadowOf(screen).getResultIntent().getParcelableExtra("scene_action");
        assertEquals("CTW3001040000001", tag.getTagsn());
        assertEquals(1, tag.getSwitchX());

        // the sensor hub: guard mode, then "alert off"
        DeviceInfo hub = device("{\"sn\":\"SRW1001012000001\",\"name\":\"Sensor Hub\",\"line\":1,\"sensorDetailsInfo\":"
                + "{\"sensorDetailsInfos\":[{\"id\":\"e3000001\",\"name\":\"Bulb\",\"online\":1}]}}");
        Activity list = launch(SceneAddActionsSensorDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneAddActionsSensorDetailActivity.class).putExtra("devices", hub));
        layout(list);
        // The list shows the title, a guard mode entry, and one entry for each sub-device in
        // sensorDetailsInfos, here just "Bulb".
        assertEquals(java.util.Arrays.asList("Set action", "Guard mode", "Bulb"), texts(list));
        ListView lv = list.findViewById(R.id.actions_detail_sensor_lv);
        // Position 0 is the guard mode entry, which opens its own detail screen.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity next = next(list);
        click(next, R.id.actions_close_alert_rl);
        titleRight(next, R.id.actions_detail_title);
        // The sensor list finishes only after its child's result reaches it, and then sets its own
        // result from it: the hub's serial number, an empty id for guard mode, and switch value 0
        // for "alert off".
        back(list, next);
        tag = shadowOf(list).getResultIntent().getParcelableExtra("scene_action");
        assertEquals(1, shadowOf(list).getResultCode());
        assertEquals("SRW1001012000001", tag.getTagsn());
        assertEquals("", tag.getId());
        assertEquals(0, tag.getSwitchX());
    }

    /** A saved RGB colour is kept, with its RGB tag, when the light's action is saved again untouched. */
    @Test
    public void temperatureLightActionKeepsItsColour() {
        SceneBean.TagBean saved = new SceneBean.TagBean();
        saved.setTagsn("CTW3001040000001");
        saved.setColor(0x01FF8800);
        // Only the saved action is passed in; the screen takes the light from it and pre-fills its
        // controls.
        Activity screen = launch(SceneAddActionsTemperatureLightDetailActivity.class, new Intent().putExtra("scene_action", saved));
        layout(screen);
        titleRight(screen, R.id.action_temperature_title);
        SceneBean.TagBean tag = shadowOf(screen).getResultIntent().getParcelableExtra("scene_action");
        // Saving without touching anything must return the same whole colour value that was passed
        // in.
        assertEquals(0x01FF8800, tag.getColor());
    }

    /** A colour picked on the bar is saved with its place on the bar. */
    @Test
    public void pickedColourKeepsItsPlaceOnTheBar() {
        SceneBean.TagBean saved = new SceneBean.TagBean();
        saved.setTagsn("CTW3001040000001");
        saved.setColor(0x01FF8800);
        Activity screen = layout(launch(SceneAddActionsTemperatureLightDetailActivity.class, new Intent().putExtra("scene_action", saved)));
        // The touch lands at half the bar's width, so the saved point must be 150 give or take 10,
        // that is between 140 and 160.
        pickColour(screen);
        titleRight(screen, R.id.action_temperature_title);
        SceneBean.TagBean tag = shadowOf(screen).getResultIntent().getParcelableExtra("scene_action");
        assertEquals(150, tag.getPoint(), 10);
    }

    /** A wall switch's port set to on and then back to keep is left out of the action. */
    @Test
    public void keptPortIsLeftOutOfTheAction() {
        TuyaDeviceBean panel = new TuyaDeviceBean();
        panel.setDevId("vdev_panel_hall");
        panel.setProductId("EgYFEdbmwr8jeUUY");
        HashMap<String, SchemaDemoBean> schema = new HashMap<>();
        // Each schema entry becomes one port row, so the panel shows two ports.
        for (String id : new String[]{"1", "2"}) {
            SchemaDemoBean port = new SchemaDemoBean();
            port.setName("Port " + id);
            schema.put(id, port);
        }
        panel.setSchemaMap(schema);
        Activity detail = launch(SceneAddActionsPowerDetailActivity.class, new Intent().putExtra("devices", panel));
        // Port 1 is set to the first choice and then to the second, so its final choice is the
        // second one; port 2 is set to the third choice.
        detail.findViewById(R.id.actions_detail_port1).findViewById(R.id.radio_group_edit_rules_one).performClick();
        detail.findViewById(R.id.actions_detail_port1).findViewById(R.id.radio_group_edit_rules_two).performClick();
        detail.findViewById(R.id.actions_detail_port2).findViewById(R.id.radio_group_edit_rules_three).performClick();
        titleRight(detail, R.id.actions_detail_title);
        SceneTask task = (SceneTask) shadowOf(detail).getResultIntent().getSerializableExtra("scene_action");
        // Only port 2 appears in the executor properties, with the value false; port 1's final
        // choice leaves it out.
        assertEquals(Collections.singletonMap("2", false), task.getExecutorProperty());
    }

    /** A custom scene made in the stand-in, as another phone of the home would. */
    private static void addScene(String name) {
        HashMap<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        // The scene is created directly in the scene manager, so the app sees it only when it next
        // loads the scene list.
        TuyaScene.getTuyaSceneManager().createScene(name, null, Collections.singletonList(SceneTask.createDpTask("vdev_plug_living", dps)),
                new ITuyaDataCallback<com.tuya.smart.sdk.bean.scene.SceneBean>() {
                    @Override
                    public void onSuccess(com.tuya.smart.sdk.bean.scene.SceneBean result) {
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Turns an error reply into a test failure instead of leaving the scene
                        // uncreated without notice.
                        throw new AssertionError(message);
                    }
                });
        // Lets the callback run before the caller goes on to count or show scenes.
        idle();
    }

    private static DeviceInfo device(String json) {
        // Fields missing from the JSON keep their default values in the DeviceInfo.
        return new Gson().fromJson(json, DeviceInfo.class);
    }

    /** Adds the living-room plug's on/off action to the scene editor. */
    private static void addPlugAction(Activity edit, int choice) {
        // The order matters: each parent waits for its child's result, so the detail screen's
        // result goes to the add screen first, and only then the add screen's result goes to the
        // editor.
        click(edit, R.id.scene_add_action_iv);
        Activity add = next(edit);
        row(add, R.id.add_actions_lv, "Living room plug", R.id.item_scene_action_rl);
        Activity detail = next(add);
        click(detail, choice);
        titleRight(detail, R.id.actions_detail_title);
        back(add, detail);
        back(edit, add);
        layout(edit);
    }

    /** Back on the main screen: switching tabs shows the scene list again, reloaded. */
    private static void showScenes(MainFragmentActivity main) {
        // Switching to the devices tab and back makes the scene tab reload its list from the scene
        // manager.
        click(main, R.id.main_devices_ly);
        click(main, R.id.main_scenes_ly);
        layout(main);
    }

    private static void longPress(Activity main, String scene) {
        View name = withText(main.findViewById(R.id.scenes_rv), scene);
        ((View) name.getParent()).findViewById(R.id.item_scenes_iv).performLongClick();
        idle();
    }

    private static List<String> sceneNames() {
        List<String> names = new ArrayList<>();
        // Names are collected in the callback; idle() lets that callback run before the list is
        // returned.
        TuyaScene.getTuyaSceneManager().getSceneList(new ITuyaDataCallback<List<com.tuya.smart.sdk.bean.scene.SceneBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.sdk.bean.scene.SceneBean> result) {
                for (com.tuya.smart.sdk.bean.scene.SceneBean scene : result) {
                    names.add(scene.getName());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        idle();
        return names;
    }
}
