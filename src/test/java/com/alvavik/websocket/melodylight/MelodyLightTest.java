/*
 * Drives the melody light screens end to end under Robolectric. Each test opens
 * MelodyLightMainActivity with a device info extra and starts the MusicPlayService the screen asks
 * for. It then taps views and waits until CloudServer's shared state, or the LAN request log,
 * shows the effect. The helpers touch that state only while holding the CloudServer.class lock,
 * and device() and requests() hand back copies, so assertions see a fixed snapshot. Tests that
 * need songs call addSong before open(), so the media store already holds them when the screen
 * reads it.
 */
package com.alvavik.websocket.melodylight;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.melodylight.EditMelodyLightRuleActivity;
import com.alvavik.websocket.activity.melodylight.MelodyLightDeviceSettingActivity;
import com.alvavik.websocket.activity.melodylight.MelodyLightMainActivity;
import com.alvavik.websocket.activity.melodylight.MelodyLightSettingAlertActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.service.MusicPlayService;
import com.alvavik.websocket.view.toggleButton.ToggleButton;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudServer;
import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The melody light, run from its own intent (nothing in the app starts it) with the
 * light of the cloud seed, signed in to the cloud stand-in, and its MusicPlayService started with
 * the intent the screen sends. The light answers the discovery on the LAN stand-in from
 * 127.0.0.1, so the service's playback calls go to http://127.0.0.1/services/ajax.html: the cloud
 * stand-in answers there too, as the light's own web server; the other calls go to the cloud.
 */
public class MelodyLightTest extends AppTestBase {

    /**
     * Every helper looks the light up by this key under "devices", and open() puts it in the
     * DeviceInfo; getJSONObject throws if the server's state has no such entry.
     */
    private static final String SN = "SPW1001000000001";
    private Application app;
    /**
     * Set by open() and destroyed in stopService; a test that destroys it early must set it to
     * null so it is not destroyed twice.
     */
    private ServiceController<MusicPlayService> service;

    /** The phone's media store: the audio rows MusicLoader reads. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each test builds a fresh provider in signIn, so every test starts with an empty audio
         * table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) gives a database with no file behind it; the columns use
            // the MediaStore.Audio.Media names that addSong fills, so a loader's projection and
            // selection can name them directly.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, _data TEXT,"
                    + " duration INTEGER, _size INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every audio uri reads this one table; projection, selection,
            // arguments and sort order pass straight to SQLite, with no grouping.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that number is appended to
            // the given uri.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows; the tests only insert and
            // query.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LanDevices.start();
        deviceWebServer();
        joinWifi("HomeNet");
        signInCloud();
        // Registered under the "media" authority, which MediaStore's uris use, so resolver calls
        // on EXTERNAL_CONTENT_URI reach MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // The grant is in place before any activity starts, so the screen finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopService() {
        // Null when the test never reached open(), or when it destroyed the service itself.
        if (service != null) {
            service.destroy();
        }
    }

    /** A song on the phone: a WAV file (8 kHz, 8-bit, mono) and its media store row. */
    private void addSong(String title, int seconds) throws IOException {
        // Spaces become underscores, so "Long Song" is written as Long_Song.wav, the name the play
        // url assertions look for.
        File file = new File(app.getExternalFilesDir(null), title.replace(' ', '_') + ".wav");
        // 8000 samples per second at one byte each, mono, so 30 s gives 240000 data bytes and 2 s
        // gives 16000.
        int size = seconds * 8000;
        // 44 bytes is the plain RIFF/WAVE header. WAV fields are little-endian, hence the byte
        // order.
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // In order: RIFF size (file length minus 8, e.g. 16036 for 2 s), fmt chunk size 16, PCM
        // format 1, one channel, 8000 Hz, byte rate 8000, block align 1, 8 bits per sample, then
        // the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, "Band");
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        // Duration is in milliseconds and the size is read from the written file, so the row
        // matches the file: 2 s gives 2000 ms and 16044 bytes.
        row.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        // Marks the row as music, for a loader that filters on is_music.
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Opens the light's screen as the device list would, starts the service it asks for, waits for the light's state. */
    private MelodyLightMainActivity open() {
        // Gson's fromJson reads leniently, which is why the single-quoted JSON parses; only sn,
        // name, ver and line are given.
        DeviceInfo info = new Gson().fromJson("{sn:'" + SN + "',name:'Melody Light',ver:'3.12',line:1}", DeviceInfo.class);
        MelodyLightMainActivity main = launch(MelodyLightMainActivity.class,
                new Intent(app, MelodyLightMainActivity.class).putExtra("esi_Device_Info", info));
        // getNextStartedService returns the intent the activity passed to startService, so the
        // service gets what the screen asked for. startCommand(0, 1) delivers it with no flags as
        // start id 1.
        service = Robolectric.buildService(MusicPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Views have zero size until measured and laid out, and the tests compute touch points
        // from view widths, so layout must come first.
        layout(main.getWindow().getDecorView());
        SeekBar bright = main.findViewById(R.id.bright_seek_bar);
        // The bar shows 200 once the light's state reply has been applied; returning earlier would
        // let a test act on the screen's starting state.
        waitFor(() -> bright.getProgress() == 200);
        return main;
    }

    /** The service's discovery round: the broadcast, the replies, the report 2 s later. */
    private static void findLightOnLan() throws InterruptedException {
        // Waits until the service's first discovery request reaches LanDevices, then 300 ms of
        // real time for the reply. Then 2.1 s of looper time, so the report due 2 s later runs
        // with 100 ms to spare.
        waitFor(() -> !LanDevices.requests().isEmpty());
        Thread.sleep(300);
        idleFor(2100);
    }

    private static void layout(View view) {
        // Exactly 1080 px wide and up to 1920 tall; idle() then runs whatever the layout posted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single event whose down time and event time are both now, with no meta state. Callers
        // send DOWN alone to tap the wheel, and DOWN then UP for the seek bar.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog, so the dialog under test must be the
        // last one shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static JSONObject device() throws JSONException {
        synchronized (CloudServer.class) {
            // Copies by reparsing the JSON text, so later writes by the server cannot change what
            // a test is asserting on.
            return new JSONObject(CloudServer.state().getJSONObject("devices").getJSONObject(SN).toString());
        }
    }

    private static void setOnline(int online) throws JSONException {
        synchronized (CloudServer.class) {
            // Writes into the live state, so the next request the server handles sees the light
            // offline.
            CloudServer.state().getJSONObject("devices").getJSONObject(SN).put("online", online);
        }
    }

    /** The requests with this cmd the stand-in received, in order. */
    private static JSONArray requests(int cmd) {
        synchronized (CloudServer.class) {
            // Keeps only the "json" payload of entries whose cmd matches, in arrival order, so
            // index 0 is the first such request; an entry with no cmd counts as cmd 0.
            JSONArray all = CloudServer.state().optJSONArray("requests");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.optJSONObject(i).optInt("cmd") == cmd) {
                    found.put(all.optJSONObject(i).optJSONObject("json"));
                }
            }
            return found;
        }
    }

    /** Adds count copies of the rule to the light's rules in the stand-in. */
    private static void addRules(int count, String rule) throws JSONException {
        synchronized (CloudServer.class) {
            for (int i = 0; i < count; i++) {
                // Each copy is a new JSONObject parsed from the text, so the copies share nothing.
                CloudServer.state().getJSONObject("devices").getJSONObject(SN).getJSONArray("rule").put(new JSONObject(rule));
            }
        }
    }

    /** Comes back to the schedule tab (from the colour tab) and waits for its rules; returns the list. */
    private static RecyclerView schedule(MelodyLightMainActivity main) {
        // Selecting another tab and then this one again makes the schedule tab newly chosen. One
        // second of looper time passes, then the test waits for the refresh spinner to stop and
        // lays out, so the rows exist as children.
        click(main, R.id.light_color_fragment_rb);
        click(main, R.id.light_schedule_fragment_rb);
        idleFor(1000);
        waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.light_schedule_SwipeRefresh)).isRefreshing());
        layout(main.getWindow().getDecorView());
        // Every caller has rules in place, so the add prompt must be hidden by now.
        assertEquals(View.GONE, main.findViewById(R.id.light_prompt_add_schedule_tv).getVisibility());
        return main.findViewById(R.id.light_schedule_recyclerView);
    }

    /** Row i as the user sees it: time, switch, and 1 for each weekday (Sunday first) shown in black. */
    private static String row(RecyclerView list, int i) {
        // getChildAt counts only laid-out children, so row i must be on screen.
        View row = list.getChildAt(i);
        StringBuilder days = new StringBuilder();
        for (int day : new int[]{R.id.schedule_item_week_sun, R.id.schedule_item_week_mon, R.id.schedule_item_week_tue,
                R.id.schedule_item_week_wed, R.id.schedule_item_week_thu, R.id.schedule_item_week_fri, R.id.schedule_item_week_sat}) {
            // A day counts as 1 only when drawn exactly in Color.BLACK. In scheduleRules the
            // switched-off 21:30 rule with week [0,1,0,1,0,0,0] reads 0000000.
            days.append(((TextView) row.findViewById(day)).getCurrentTextColor() == Color.BLACK ? 1 : 0);
        }
        boolean on = ((CompoundButton) row.findViewById(R.id.schedule_item_enable_switch)).isChecked();
        // For example "07:00 on 1111111".
        return ((TextView) row.findViewById(R.id.schedule_item_time)).getText() + (on ? " on " : " off ") + days;
    }

    private static void waitUntil(Callable<Boolean> done) {
        waitFor(() -> {
            try {
                // Any exception counts as not done yet. device() throws JSONException while a key
                // is missing, so a check on a field that does not exist yet keeps waiting.
                return done.call();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The colour wheel, the brightness bar and the wheel's centre switch set the light. */
    @Test
    public void colourAndBrightnessChangeTheLight() throws Exception {
        MelodyLightMainActivity main = open();
        View wheel = main.findViewById(R.id.color_view);
        // A point on the horizontal midline at 85% of the width, right of centre; the centre
        // itself is the switch tapped below.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.85f, wheel.getHeight() / 2f);
        // Each change sends one cmd 237 request, so counting them shows the change reached the
        // server before its state is read.
        waitUntil(() -> requests(237).length() == 1);
        JSONObject light = device().getJSONObject("light");
        int colour = main.getDeviceInfo(0).getLightStateInfo().getColor();
        // The colour is ARGB. Dropping the alpha must give the same 24-bit value as r, g and b
        // packed as 0xRRGGBB; for example, r 255, g 0, b 0 gives 0xff0000.
        assertEquals(colour & 0xffffff, light.getInt("r") << 16 | light.getInt("g") << 8 | light.getInt("b"));
        assertNotEquals(0xffc864, colour & 0xffffff);

        SeekBar bright = main.findViewById(R.id.bright_seek_bar);
        touch(bright, MotionEvent.ACTION_DOWN, bright.getWidth() / 2f, bright.getHeight() / 2f);
        touch(bright, MotionEvent.ACTION_UP, bright.getWidth() / 2f, bright.getHeight() / 2f);
        waitUntil(() -> requests(237).length() == 2);
        // A tap at the bar's middle lands mid-range; the window from 50 to 150 allows for thumb
        // and padding offsets.
        assertTrue(bright.getProgress() > 50 && bright.getProgress() < 150);
        assertEquals(bright.getProgress(), device().getJSONObject("light").getInt("br"));

        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        waitUntil(() -> device().getJSONObject("light").getInt("switch") == 0);
        // With the switch off, the bar drops to 0.
        assertEquals(0, bright.getProgress());
    }

    /**
     * The phone's songs play on the light, which fetches them from the phone's file server
     * (port 7766); pause, resume where it stopped, next, repeat-one, a voice message, the
     * now-playing popup, disco; closing the service stops the light and its LAN scan.
     */
    @Test
    public void songsPlayOnTheLightFromThePhone() throws Exception {
        addSong("Long Song", 30);
        addSong("Short Song", 2);
        MelodyLightMainActivity main = open();
        // Laid out again after the tab switch, so the song rows exist for texts(main).
        click(main, R.id.light_music_fragment_rb);
        layout(main.getWindow().getDecorView());
        assertTrue(texts(main).containsAll(Arrays.asList("Long Song", "Short Song")));
        // Disco is pressed before discovery has run; the check after findLightOnLan shows it still
        // reached the light.
        click(main, R.id.music_disco_btn);
        findLightOnLan();
        assertEquals(1, device().getJSONObject("light").getInt("disco"));

        TextView title = main.findViewById(R.id.song_title_tv);
        // The first tap plays. The light's location moving past 0 and the title being filled show
        // playback started.
        click(main, R.id.music_status_iv);
        waitUntil(() -> device().getJSONObject("light").getLong("location") > 0 && title.getText().length() > 0);
        JSONObject play = device().getJSONObject("play");
        // The url must point at the phone's file server on port 7766 and name the file addSong
        // wrote.
        assertTrue(play.getString("url"), play.getString("url").matches("http://127\\.0\\.0\\.1:7766/.*Long_Song\\.wav"));
        assertEquals(1, play.getInt("status"));
        assertEquals("Long Song", title.getText().toString());

        // what the service reports to the screen ("type": 2 paused, 1 playing again)
        List<Integer> reports = new CopyOnWriteArrayList<>();
        // Registered only after the first play, so reports holds just the pause and resume
        // reports.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter("musicNotification.To.PLAY"));
        click(main, R.id.music_status_iv);
        // Pausing sets status 0 on the light and makes the service broadcast type 2.
        waitUntil(() -> device().getJSONObject("play").getInt("status") == 0 && reports.contains(2));
        long paused = device().getJSONObject("light").getLong("location");
        click(main, R.id.music_status_iv);
        waitUntil(() -> reports.contains(1) && device().getJSONObject("light").getLong("location") > paused);
        // The third cmd 240 request resends the location read at pause, so playback goes on from
        // there.
        assertEquals(paused, requests(240).getJSONObject(2).getLong("location"));

        // Repeat-one is chosen before next, so it is in force when Short Song ends.
        click(main, R.id.music_play_mode_iv);
        assertEquals(main.getString(R.string.screens_music_mode_single), ShadowToast.getTextOfLatestToast());
        click(main, R.id.music_next_iv);
        waitUntil(() -> "Short Song".equals(title.getText().toString()));
        assertTrue(device().getJSONObject("play").getString("url").endsWith("Short_Song.wav"));
        // the short song ends within the service's next 5 s check; repeat-one plays it again
        long end = System.currentTimeMillis() + 12000;
        while (requests(240).length() < 5 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(requests(240).getJSONObject(4).getString("url").endsWith("Short_Song.wav"));

        View recorder = main.findViewById(R.id.recorder_ib);
        // Held for about two seconds (one second of looper time plus twenty 50 ms sleeps) before
        // release.
        touch(recorder, MotionEvent.ACTION_DOWN, 5, 5);
        idleFor(1000);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        touch(recorder, MotionEvent.ACTION_UP, 5, 5);
        // The voice message goes to the light as a play with level 1, and its position must start
        // moving.
        waitUntil(() -> device().getJSONObject("play").getInt("level") == 1 && device().getJSONObject("light").getLong("location") > 0);
        assertTrue(device().getJSONObject("play").getString("url").endsWith("ldm_voice.mp3"));

        click(main, R.id.light_color_fragment_rb);
        // Opened from the colour tab, the popup still names Short Song, so the voice message did
        // not replace the song shown.
        click(main, R.id.light_playing_tv);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Short Song", ((TextView) popup.getContentView().findViewById(R.id.popup_songName)).getText().toString());

        // Nulled so stopService does not destroy it a second time.
        service.destroy();
        service = null;
        waitUntil(() -> device().getJSONObject("play").getInt("status") == 0);
        // The last cmd 240 request, sent as the service stops, carries mode 2.
        assertEquals(2, requests(240).getJSONObject(requests(240).length() - 1).getInt("mode"));
        // Counted after destroy; 6 s of looper time and 200 ms of real time later, the count must
        // be unchanged.
        int scans = LanDevices.requests().size();
        idleFor(6000);
        Thread.sleep(200);
        assertEquals("the LAN scan ends with the service", scans, LanDevices.requests().size());
    }

    /** A 5 minute timer is set on the light and counts down; stop clears it. */
    @Test
    public void timerIsSetAndStopped() throws Exception {
        MelodyLightMainActivity main = open();
        click(main, R.id.light_timer_fragment_rb);
        // the reply to the timer query is handled before a timer can be set
        waitFor(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mTimerFragment"), "mTimerInfo") != null);
        // the light is on, so the timer turns it off
        assertEquals(main.getString(R.string.off_lower), ((TextView) main.findViewById(R.id.light_timer_turn_on_cb)).getText().toString());
        // Five minutes is sent as a delay of 300 s, with switch 0 because the light is on.
        click(main, R.id.light_timer_5m);
        waitFor(() -> main.findViewById(R.id.light_timer_status_stop).getVisibility() == View.VISIBLE);
        JSONObject timer = device().getJSONObject("timers").getJSONObject("0");
        assertEquals(300, timer.getInt("delay"));
        assertEquals(0, timer.getInt("switch"));
        idleFor(2000);
        // After 2 s the countdown shows 300 − 2 = 298 s, that is 04 minutes and 58 seconds.
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("04", "58", main.getString(R.string.turn_off))));

        click(main, R.id.light_timer_status_stop);
        waitFor(() -> main.findViewById(R.id.light_timer_status_start).getVisibility() == View.VISIBLE);
        // Stopping removes timer "0" from the light.
        assertFalse(device().getJSONObject("timers").has("0"));
    }

    /**
     * The light's rules are listed; one is switched off, one on, one edited, one deleted; a new
     * rule with weekdays and an alarm sound (previewed on the light) is saved; 12 rules are the most.
     */
    @Test
    public void scheduleRules() throws Exception {
        // time 1290 is minutes after midnight: 21 × 60 + 30 = 21:30. en 0 means it starts switched
        // off, and its week, Sunday first, marks Monday and Wednesday; row 0 is the light's
        // existing rule.
        addRules(1, "{id:2,en:0,r:0,g:0,b:255,br:50,point:1,switch:1,delay:0,spk:1,day:0,time:1290,week:[0,1,0,1,0,0,0]}");
        MelodyLightMainActivity main = open();
        RecyclerView list = schedule(main);
        assertEquals("07:00 on 1111111", row(list, 0));
        assertEquals("21:30 off 0000000", row(list, 1));

        // Both switches are toggled before waiting; waitUntil checks that both en values flipped.
        list.getChildAt(0).findViewById(R.id.schedule_item_enable_switch).performClick();
        list.getChildAt(1).findViewById(R.id.schedule_item_enable_switch).performClick();
        waitUntil(() -> device().getJSONArray("rule").getJSONObject(0).getInt("en") == 0
                && device().getJSONArray("rule").getJSONObject(1).getInt("en") == 1);
        layout(main.getWindow().getDecorView());
        assertEquals("07:00 off 0000000", row(list, 0));
        // Switched on, the 21:30 rule shows its days; switched off, the 07:00 one shows none.
        assertEquals("21:30 on 0101000", row(list, 1));

        list.getChildAt(1).findViewById(R.id.schedule_item_ly).performClick();
        Activity change = next(main);
        layout(change.getWindow().getDecorView());
        ((RecyclerView) change.findViewById(R.id.light_week_recyclerView)).getChildAt(0).findViewById(R.id.edit_rules_repeat).performClick();
        // llRight saves, and the screen finishing shows the save was accepted.
        click(change, R.id.llRight);
        waitFor(change::isFinishing);
        assertEquals("[1,1,0,1,0,0,0]", device().getJSONArray("rule").getJSONObject(1).getJSONArray("week").toString());
        schedule(main);
        assertEquals("21:30 on 1101000", row(list, 1));

        // A long press offers delete; afterwards only the rule with id 2 remains.
        list.getChildAt(0).findViewById(R.id.schedule_item_ly).performLongClick();
        tapInDialog(main.getString(R.string.delete));
        waitUntil(() -> device().getJSONArray("rule").length() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(2, device().getJSONArray("rule").getJSONObject(0).getInt("id"));

        click(main, R.id.light_title_right_tv);
        Activity edit = next(main);
        assertTrue(edit instanceof EditMelodyLightRuleActivity);
        layout(edit.getWindow().getDecorView());
        RecyclerView week = edit.findViewById(R.id.light_week_recyclerView);
        // Only Monday, index 1, is chosen for the new rule.
        week.getChildAt(1).findViewById(R.id.edit_rules_repeat).performClick();

        click(edit, R.id.light_alarm_rl);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The alert screen is launched by hand with the intent the edit screen asked for, and its
        // result is handed back through receiveResult.
        Activity alert = launch(MelodyLightSettingAlertActivity.class, pick);
        layout(alert.getWindow().getDecorView());
        ListView sounds = alert.findViewById(R.id.alert_sound_lv);
        // Picking item 2 has the light preview sound 2 at once, before anything is saved.
        sounds.performItemClick(sounds.getChildAt(2), 2, 2);
        waitUntil(() -> device().optInt("sound") == 2);
        click(alert, R.id.llRight);
        shadowOf(edit).receiveResult(pick, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        idle();
        // The label must show entry 2 of Pre_deposit_sounds, the one picked.
        String alarm = app.getResources().getStringArray(R.array.Pre_deposit_sounds)[2];
        assertEquals(alarm, ((TextView) edit.findViewById(R.id.alarmSound_tv)).getText().toString());

        click(edit, R.id.llRight);
        waitFor(edit::isFinishing);
        JSONArray rules = device().getJSONArray("rule");
        JSONObject rule = rules.getJSONObject(rules.length() - 1);
        assertEquals(2, rules.length());
        // spk holds the picked sound index, 2.
        assertEquals(2, rule.getInt("spk"));
        assertEquals("[0,1,0,0,0,0,0]", rule.getJSONArray("week").toString());

        // Ten copies plus the two rules make 12, and a further add is refused with the
        // add_twelve_rule message.
        addRules(10, rule.toString());
        assertEquals(12, schedule(main).getAdapter().getItemCount());
        click(main, R.id.light_title_right_tv);
        assertEquals(main.getString(R.string.add_twelve_rule), dialogMessage());
    }

    /** The light is renamed and its keep-colour setting switched; a factory reset goes home. */
    @Test
    public void deviceSettingsSave() throws Exception {
        MelodyLightMainActivity main = open();
        click(main, R.id.light_title_right_tv);
        Activity settings = next(main);
        assertTrue(settings instanceof MelodyLightDeviceSettingActivity);
        click(settings, R.id.light_device_setting_name_rl);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Bedside");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Keep-colour starts at 1, so this toggle sends save 0 in one cmd 239 request, together
        // with the rename.
        click(settings, R.id.light_device_setting_save_color);
        waitUntil(() -> requests(239).length() == 1 && "Bedside".equals(device().getString("name")));
        assertEquals(0, device().getJSONObject("light").getInt("save"));
        assertTrue(texts(settings).contains("Bedside"));

        click(settings, R.id.light_device_setting_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // After confirming the reset, the test waits until the screen starts its next activity; it
        // must be MainFragmentActivity, and the light logs the reset as [2].
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[2]", device().getJSONArray("resets").toString());
    }

    /** Play before the discovery found the light on the LAN: the service refuses to play remotely. */
    @Test
    public void playBeforeTheLightIsFoundOnTheLan() throws Exception {
        addSong("Long Song", 30);
        MelodyLightMainActivity main = open();
        click(main, R.id.light_music_fragment_rb);
        // The discovery round is never run in this test, so play is refused with music_play_fail
        // and no cmd 240 request is sent.
        click(main, R.id.music_status_iv);
        assertEquals(main.getString(R.string.music_play_fail), dialogMessage());
        assertEquals(0, requests(240).length());
    }

    /** A one-off rule in the past is refused on the phone; an offline light refuses a rule. */
    @Test
    public void scheduleRuleRefusals() throws Exception {
        MelodyLightMainActivity main = open();
        click(main, R.id.light_schedule_fragment_rb);
        click(main, R.id.light_title_right_tv);
        Activity edit = next(main);
        // Saving with no weekday chosen makes a one-off rule. The time_error dialog comes without
        // any cmd 235 request, so the check happens on the phone.
        click(edit, R.id.llRight);
        assertEquals(edit.getString(R.string.time_error), dialogMessage());
        assertEquals(0, requests(235).length());

        // From here the light is offline. The same screen is reused with Wednesday, index 3,
        // chosen, so the rule repeats and passes the phone's own check.
        setOnline(0);
        layout(edit.getWindow().getDecorView());
        ((RecyclerView) edit.findViewById(R.id.light_week_recyclerView)).getChildAt(3).findViewById(R.id.edit_rules_repeat).performClick();
        click(edit, R.id.llRight);
        waitUntil(() -> edit.getString(R.string.device_off_line).equals(dialogMessage()));
        // Refused: the screen stays open and the light keeps its one rule.
        assertFalse(edit.isFinishing());
        assertEquals(1, device().getJSONArray("rule").length());
    }

    /** An offline light refuses the settings: the name and the keep-colour switch go back. */
    @Test
    public void settingsGoBackWhenTheLightRefuses() throws Exception {
        MelodyLightMainActivity main = open();
        click(main, R.id.light_title_right_tv);
        Activity settings = next(main);
        // Offline before any change, so every request below is refused.
        setOnline(0);
        click(settings, R.id.light_device_setting_save_color);
        ToggleButton keep = settings.findViewById(R.id.light_device_setting_save_color);
        // The request still goes out with save 0, and after the refusal the toggle turns back on.
        waitUntil(() -> requests(239).length() == 1 && keep.getToggleOn());
        assertEquals(0, requests(239).getJSONObject(0).getInt("save"));
        click(settings, R.id.light_device_setting_name_rl);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Bedside");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The rename sends one cmd 201 request; after the refusal the old name is shown again.
        waitFor(() -> requests(201).length() == 1 && texts(settings).contains("Melody Light"));
        assertFalse(texts(settings).contains("Bedside"));
        assertEquals(1, device().getJSONObject("light").getInt("save"));
    }
}
