package com.alvavik.websocket.plug;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.Preferences;
import com.tuya.smart.sdk.TuyaHomeCloud;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The plug settings: its sub-screens save through the legacy cloud, rename and factory reset
 * through the Tuya home.
 */
public class PlugSettingsTest extends PlugScreens {

    /**
     * Pushes the plug screen from the list row and then the settings screen from its title bar;
     * the settings screen is on top when it is returned.
     */
    private Activity settings(Activity list, String name) {
        row((RecyclerView) list.findViewById(R.id.recyclerView), name).findViewById(R.id.device_list_item_rl).performClick();
        idle();
        Activity plug = forward();
        idleFor(500);
        titleRight(plug, R.id.power_titleBar);
        return forward();
    }

    private Activity open(Activity screen, int row) {
        click(screen, row);
        return forward();
    }

    /**
     * The row's view is passed with its index as both position and id, after a layout so the row
     * exists.
     */
    private static void tapRow(Activity screen, int list, int index) {
        layout(screen);
        ListView view = screen.findViewById(list);
        view.performItemClick(view.getChildAt(index), index, index);
        idle();
    }

    @Test
    public void subScreensOpenFromThePlugSettingsAndSave() throws Exception {
        Activity settings = settings(deviceList(), "Desk power strip");

        Activity reboot = open(settings, R.id.device_setting_reboot_rl);
        click(reboot, R.id.device_reboot_switch);
        // Row 1 marks the second socket: with the switch on, the save stores en 1 and port
        // [0,1,0,0].
        tapRow(reboot, R.id.device_reboot_lv, 1);
        // The save is done once the reboot screen finishes; tapCloud taps again if the session had
        // to be renewed first.
        tapCloud(reboot, R.id.device_reboot_save, reboot::isFinishing);
        assertEquals("{\"en\":1,\"port\":[0,1,0,0]}", cloudDevice("vdev_strip_desk").getJSONObject("reboot").toString());
        settings = back();

        Activity roles = open(settings, R.id.device_setting_master_slave_rl);
        row(roles, R.id.role_setting_RecyclerView, 0).findViewById(R.id.role_radio_group_one).performClick();
        // The master picked on row 0 and the limit picked on its own screen are saved together:
        // High is stored as limit 2, and row 0 as the 1 in master [1,2,2,2].
        Activity limit = open(roles, R.id.role_setting_limit);
        click(limit, R.id.limit_high_rl);
        titleRight(limit, R.id.limit_setting_titleBar);
        roles = back();
        assertEquals("High", ((TextView) roles.findViewById(R.id.role_setting_limit)).getText().toString());
        tapCloud(roles, R.id.role_setting_save, roles::isFinishing);
        assertEquals("{\"limit\":2,\"master\":[1,2,2,2]}", cloudDevice("vdev_strip_desk").getJSONObject("master").toString());
        settings = back();

        Activity sockets = open(settings, R.id.device_setting_edit_sockets_rl);
        row((ListView) sockets.findViewById(R.id.edit_socket_listView), "Socket 3").findViewById(R.id.edit_sockets_name_rl).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.dialog_edit_text_name)).setText("Lamp");
        tapInDialog(string(R.string.confirm));
        // An effectively final copy for the lambda, since sockets is reassigned later.
        Activity renaming = sockets;
        waitFor(() -> texts(layout(renaming)).contains("Lamp"));
        // Socket 3 is index 2 of the zero-based pname array.
        assertEquals("Lamp", cloudDevice("vdev_strip_desk").getJSONArray("pname").getString(2));
        row((ListView) sockets.findViewById(R.id.edit_socket_listView), "USB").findViewById(R.id.edit_sockets_icon).performClick();
        idle();
        Activity icons = forward();
        GridView grid = icons.findViewById(R.id.fragment_choose_icon_gridview);
        // Grid position 3 picks ic_appliance3, which is kept locally in Preferences, not sent to
        // the cloud.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        titleLeft(icons, R.id.choose_icon_titleBar);
        sockets = back();
        assertEquals("ic_appliance3", Preferences.getParam(sockets, "vdev_strip_desk3name", ""));
        titleLeft(sockets, R.id.edit_socket_titleBar);
        settings = back();

        Activity random = open(settings, R.id.device_setting_theft_rl);
        TextView chosen = random.findViewById(R.id.start_strip_port_tv);
        // The chosen sockets fill in asynchronously, so the test waits for the text before
        // toggling.
        waitFor(() -> chosen.getText().length() > 0);
        click(random, R.id.device_random_switch);
        Activity ports = open(random, R.id.random_strip_rl);
        tapRow(ports, R.id.randomPorts_lv, 0);
        titleLeft(ports, R.id.randomPorts_TitleBar);
        random = back();
        // After row 0 is tapped the chosen text reads Socket 2, Lamp, USB, and the saved port
        // array [0,1,1,1] leaves out the first socket only.
        assertEquals("Socket 2,Lamp,USB", chosen.getText().toString());
        tapCloud(random, R.id.random_ok_tv, random::isFinishing);
        assertEquals("[0,1,1,1]", cloudDevice("vdev_strip_desk").getJSONObject("generator").getJSONArray("port").toString());
        assertEquals(1, cloudDevice("vdev_strip_desk").getJSONObject("generator").getInt("enable"));
        settings = back();

        Activity about = open(settings, R.id.device_setting_about_rl);
        // The About screen shows the device id as its serial.
        assertEquals("vdev_strip_desk", ((TextView) about.findViewById(R.id.about_sn_msg_tv)).getText().toString());
    }

    @Test
    public void renameAndResetChangeTheList() {
        Activity list = deviceList();
        Activity settings = settings(list, "Living room plug");
        // The settings screen shows the device's firmware version, 1.1.3.
        assertTrue(texts(settings).contains("1.1.3"));
        click(settings, R.id.device_setting_name_rl);
        ((EditText) dialog().findViewById(R.id.dialog_edit_text_name)).setText("Reading lamp");
        tapInDialog(string(R.string.confirm));
        // The rename reaches the Tuya home as soon as the dialog is confirmed, before any screen
        // closes.
        assertEquals("Reading lamp", TuyaHomeCloud.device("vdev_plug_living").getName());
        titleLeft(settings, R.id.plug_setting_titleBar);
        Activity plug = back();
        titleLeft(plug, R.id.power_titleBar);
        list = back();
        // Back on the list, 2000 ms of idle time let it refresh before its texts are read.
        idleFor(2000);
        assertTrue(texts(layout(list)).contains("Reading lamp"));

        settings = settings(list, "Reading lamp");
        click(settings, R.id.device_setting_reset);
        tapInDialog(string(R.string.confirm));
        // The confirmed reset starts the device list, which forward follows; by then the device
        // has left the Tuya home.
        list = forward();
        assertNull(TuyaHomeCloud.device("vdev_plug_living"));
        assertFalse(texts(list).contains("Reading lamp"));
        assertTrue(texts(list).contains("Desk power strip"));
    }

    @Test
    public void settingsRefuseTwoMastersAndAnEmptyReboot() {
        Activity settings = settings(deviceList(), "Desk power strip");
        Activity roles = open(settings, R.id.device_setting_master_slave_rl);
        row(roles, R.id.role_setting_RecyclerView, 0).findViewById(R.id.role_radio_group_one).performClick();
        row(roles, R.id.role_setting_RecyclerView, 2).findViewById(R.id.role_radio_group_one).performClick();
        click(roles, R.id.role_setting_save);
        // Two masters bring up the only_one_master_port dialog instead of a save.
        assertTrue(withText(dialog().getWindow().getDecorView(), string(R.string.only_one_master_port)) != null);
        assertFalse(requests().contains("\"cmd\":202"));
        // The refused save leaves the screen open, so it is finished by hand; back throws for a
        // screen that is not finishing.
        roles.finish();
        settings = back();

        Activity reboot = open(settings, R.id.device_setting_reboot_rl);
        click(reboot, R.id.device_reboot_switch);
        click(reboot, R.id.device_reboot_save);
        // Turning reboot on without picking a socket brings up the socket_reboot dialog, and no
        // cmd 206 is sent.
        assertTrue(withText(dialog().getWindow().getDecorView(), string(R.string.socket_reboot)) != null);
        assertFalse(requests().contains("\"cmd\":206"));
    }
}
