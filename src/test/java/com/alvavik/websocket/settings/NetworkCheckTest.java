/*
 * Tests the network check screen against local servers started per test; each one is given the
 * host and port that its answer names. stopServers runs after every test so that no server
 * outlives it. rows lays out the list and turns each row into its label plus a mark read from the
 * tick drawable, which is how the tests wait for and compare results.
 */
package com.alvavik.websocket.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.user.DetectNetworkActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.lan.NetworkCheckServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network check probes server-a.example:5000, then the server its answer names (or
 * server-a.example:8088 when it is down); rows are ticked for a server that answers, marked as
 * errors for one that does not (after UdpUtilsControl's 5 s wait).
 */
public class NetworkCheckTest extends AppTestBase {

    @After
    public void stopServers() {
        // Stopping both ports is harmless when a test started only one of them.
        NetworkCheckServer.stop(5000);
        NetworkCheckServer.stop(8088);
    }

    @Test
    public void answeringServerIsTickedAndTheSilentOneItNamesMarked() {
        NetworkCheckServer.start(5000, "server-b.example", 8088);
        Activity settings = Session.settings();
        click(settings, R.id.setting_detect_network_rl);
        Activity check = next(settings);
        // The second row keeps its ? until the 5 s wait for the silent server ends, so the wait is
        // on its mark, not only the row count.
        waitFor(() -> rows(check).size() == 2 && !rows(check).get(1).endsWith("?"));
        // Port 5000 answers and names server-b.example:8088, but nothing listens on 8088 in this
        // test, so that row is an error.
        assertEquals(Arrays.asList("Server A:1 ok", "Server B:2 error"), rows(check));
        // Only the server on 5000 exists, so it records the single request.
        assertEquals(1, NetworkCheckServer.requests().size());
        // Each record begins with the port that received it.
        assertTrue(NetworkCheckServer.requests().get(0).startsWith("5000 V3{\"cmd\":1,"));
    }

    @Test
    public void whenTheMainPortIsDownTheSecondAndTheServerItNamesAreChecked() {
        NetworkCheckServer.start(8088, "server-c.example", 8088);
        Activity check = launch(DetectNetworkActivity.class, new Intent());
        waitFor(() -> rows(check).size() == 3 && !rows(check).get(2).endsWith("?"));
        // 5000 is down, so it is marked as an error; 8088 answers and names server-c.example:8088,
        // the same running server, so both later rows are ok.
        assertEquals(Arrays.asList("Server A:1 error", "Server A:2 ok", "Server C:2 ok"), rows(check));
    }

    /** Each row's label and its mark: ok (tick), error, or ? (not checked yet). */
    private static List<String> rows(Activity check) {
        ListView list = check.findViewById(R.id.language_lv);
        // A ListView creates its child rows only during layout, so it is measured and laid out at
        // a fixed 1080 by 1920 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView tick = row.findViewById(R.id.item_language_tick_iv);
            // A hidden tick counts as 0 and so reads as ?; the resource the drawable was created
            // from tells the tick from the error mark.
            int icon = tick.getVisibility() == View.VISIBLE ? shadowOf(tick.getDrawable()).getCreatedFromResId() : 0;
            out.add(((TextView) row.findViewById(R.id.item_language_name_tv)).getText()
                    + (icon == R.drawable.ic_tick ? " ok" : icon == R.drawable.ic_tick_error ? " error" : " ?"));
        }
        return out;
    }
}
