/*
 * Drives the main screen's device list after signing in: what each row shows, what a row's switch
 * publishes, and where clicks and long presses lead. Every test starts from logIn, which keeps the
 * signed-in activity in main. The helpers rows and row read that activity's RecyclerView, so they
 * only work once layout has run. Device state is read back through TuyaHomeCloud.getDps and
 * compared with maps built by dps. Started activities, toasts and dialogs are read from
 * Robolectric shadows.
 */
package com.alvavik.websocket.device;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.colorlight.WifilightSettingActivity;
import com.alvavik.websocket.activity.plug.PowerPlugDeviceSettingActivity;
import com.alvavik.websocket.activity.plug.PowerPlugMainActivity;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.view.SwitchButton;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaHomeCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list of the main screen (list, switch from the list, settings/delete),
 * logged in with the sample home of the Tuya stand-in: living-room plug (on, 23.5 W), desk strip
 * (sockets 1 and 3 on), hall 2-gang panel (off), bedroom colour light (on), garage plug (offline).
 */
public class DeviceListTest extends AppTestBase {
    /**
     * Signed-in activity set by logIn before every test; rows, row and longPress all find their
     * views through it.
     */
    private Activity main;

    @Before
    public void logIn() {
        main = logIn("demo@home.test", "123456");
        // Advances the scheduler by 1600 ms so the list is filled before any test reads its rows.
        idleFor(1600);
    }

    @Test
    public void listShowsEachDeviceAndItsState() {
        // The account label shows the display name "Demo", not the address used to sign in.
        assertEquals("Demo", ((TextView) main.findViewById(R.id.display_account_tv)).getText().toString());
        // The order is the adapter's. The offline garage plug is the only row whose switch is
        // disabled.
        assertEquals(Arrays.asList("Living room plug ON 23.5 W", "Desk power strip ON", "Hall wall switch OFF",
                "Bedroom colour light ON", "Garage plug OFF disabled"), rows());

        // Pull down: the list is read again from the stand-in and the spinner stops.
        new TuyaDevice("vdev_plug_living").renameDevice("Sofa plug", new Ignore());
        // Lets the rename reach TuyaHomeCloud before the pull, so the reload reads the new name.
        idle();
        SwipeRefreshLayout refresh = main.findViewById(R.id.main_SwipeRefresh);
        pullDown(refresh);
        // The drag alone only starts the spinner; the list is not read again until the listener
        // runs.
        assertTrue(refresh.isRefreshing());
        // Robolectric does not draw the spinner's animation, at whose end the layout calls its listener.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        idle();
        // Row 0 now carries the new name with its state and watts unchanged, which proves the list
        // was read again.
        assertEquals("Sofa plug ON 23.5 W", rows().get(0));
        assertFalse(refresh.isRefreshing());

        // Row 4 is the offline garage plug: tapping it only shows a toast and starts nothing.
        row(4).performClick();
        idle();
        assertEquals(main.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        row(0).performClick();
        // A plug row opens PowerPlugMainActivity with its device bean serialised under the
        // "esi_Device_Info" extra.
        Intent plug = shadowOf(main).getNextStartedActivity();
        assertEquals(PowerPlugMainActivity.class.getName(), plug.getComponent().getClassName());
        assertEquals("vdev_plug_living", ((TuyaDeviceBean) plug.getSerializableExtra("esi_Device_Info")).getDevId());
    }

    @Test
    public void rowSwitchesPublishTheDps() {
        // Strip (type 2): one socket on is "on", so every gang goes off together.
        row(1).findViewById(R.id.device_switch_sb).performClick();
        idle();
        // Values come first, then ids, so all four gangs 1, 2, 3 and 7 are expected false.
        assertEquals(dps(false, false, false, false, "1", "2", "3", "7"), TuyaHomeCloud.getDps("vdev_strip_desk"));
        // Panel (type 8): both gangs go on.
        row(2).findViewById(R.id.device_switch_sb).performClick();
        idle();
        assertEquals(dps(true, true, "1", "2"), TuyaHomeCloud.getDps("vdev_panel_hall"));
        // Plug: its "switch" dp goes off, and the watts are no longer shown.
        row(0).findViewById(R.id.device_switch_sb).performClick();
        idle();
        // Only dp "1" is checked for the plug; its other dps are not compared.
        assertEquals(false, TuyaHomeCloud.getDps("vdev_plug_living").get("1"));
        // Each switch inverted its own row, and the plug's watts text is hidden once it is off.
        assertEquals(Arrays.asList("Living room plug OFF", "Desk power strip OFF", "Hall wall switch ON"), rows().subList(0, 3));
    }

    @Test
    public void longPressOpensSettingsOrDeletes() {
        longPress(0, R.string.settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(PowerPlugDeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        longPress(3, R.string.settings);
        assertEquals(WifilightSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An offline device opens no settings.
        longPress(4, R.string.settings);
        assertEquals(main.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        longPress(3, R.string.delete);
        assertNull(TuyaHomeCloud.getDps("vdev_light_bedroom"));
        assertEquals(Arrays.asList("Living room plug ON 23.5 W", "Desk power strip ON", "Hall wall switch OFF",
                "Garage plug OFF disabled"), rows());
    }

    /**
     * Long-presses the row at the adapter position, then clicks the first view in the newest
     * dialog whose text matches the string resource item. found.get(0) throws if the dialog shows
     * no such text.
     */
    private void longPress(int position, int item) {
        row(position).performLongClick();
        idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, main.getString(item), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Each row as the user reads it: name, switch state, watts if shown, "disabled" if greyed out. */
    private List<String> rows() {
        // getChildCount counts only attached children, so rows scrolled off screen are left out.
        RecyclerView list = layout(main).findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            SwitchButton sw = row.findViewById(R.id.device_switch_sb);
            TextView watts = row.findViewById(R.id.device_temp_tv);
            // For example, a checked, enabled row named "Sofa plug" with visible watts "23.5 W"
            // gives "Sofa plug ON 23.5 W".
            rows.add(((TextView) row.findViewById(R.id.device_name_tv)).getText() + (sw.isChecked() ? " ON" : " OFF")
                    + (watts.getVisibility() == View.VISIBLE ? " " + watts.getText() : "") + (sw.isEnabled() ? "" : " disabled"));
        }
        return rows;
    }

    private View row(int position) {
        RecyclerView list = layout(main).findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // the position must be on screen. The inner device_list_item_rl view is the one the clicks
        // are sent to.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.device_list_item_rl);
    }

    /**
     * Sends a DOWN at y 300, sixty MOVE events from y 320 to 1500 in steps of 20 with event time t
     * + y, then an UP at y 1500 at t + 1600: a 1200 px downward drag.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        for (int y = 320; y <= 1500; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 500, 1500, 0));
    }

    /** {id: value} for ids given after the values. */
    private static Map<String, Object> dps(Object... valuesThenIds) {
        Map<String, Object> map = new java.util.HashMap<>();
        // Half the arguments are values and half are ids. dps(true, true, "1", "2") gives n = 2
        // and {"1": true, "2": true}. With an odd count the last argument is ignored.
        int n = valuesThenIds.length / 2;
        for (int i = 0; i < n; i++) {
            map.put((String) valuesThenIds[n + i], valuesThenIds[i]);
        }
        return map;
    }

    /**
     * Callback that discards both outcomes, for the rename whose result is checked through the
     * refreshed list.
     */
    private static class Ignore implements IControlCallback {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    }
}
