package com.alvavik.websocket.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.AlbumDetailActivity;
import com.alvavik.websocket.activity.camera.CameraDeviceSettingActivity;
import com.alvavik.websocket.activity.camera.CameraMainActivity;
import com.alvavik.websocket.activity.camera.CameraPushStatusSettingActivity;
import com.alvavik.websocket.activity.camera.PlayBackActivity;
import com.alvavik.websocket.activity.camera.SDCardFormatActivity;
import com.alvavik.websocket.activity.camera.VideoPlayActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.toggleButton.ToggleButton;
import com.google.gson.Gson;
import com.tutk.IOTC.LocalCameraDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IP camera: CameraMainActivity is started by nothing in the app, so it runs from its
 * intent with the cloud stand-in's camera CMW1001000000001, whose sak is the UID of an in-process
 * TUTK camera (stubs/tutk-cameras.json); every other camera screen is reached from it.
 */
public class CameraTest extends AppTestBase {

    static final String SN = "CMW1001000000001";
    static final String UID = "CMWTESTUID0000000001";

    /** A phone with a mounted card with room, the permissions granted, the cameras as seeded. */
    @Before
    public void phone() {
        LocalCameraDevice.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }

    @After
    public void closeCamera() {
        if (CameraMainActivity.mCamera != null) {
            CameraMainActivity.mCamera.disconnect();
        }
    }

    /** Frames, listen, push-to-talk, quality, snapshot and recording files, full screen. */
    @Test
    public void liveViewListensTalksChangesQualitySnapsAndRecords() throws Exception {
        CameraMainActivity main = live();
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("Camera", "Snapshot", "Talk", "Record", "Listen")));
        TextView bps = main.findViewById(R.id.live_port_bps_tv);
        until(() -> bps.getText().toString().endsWith("KB/s") && kbs(bps) < 15);

        CheckBox listen = main.findViewById(R.id.live_port_listen_cb);
        press(listen);
        assertTrue(listen.isChecked());
        View talk = main.findViewById(R.id.live_port_speak_tv);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(listen.isChecked());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(listen.isChecked());

        // HD: the rate shown rises; the camera streams 640 pixels wide, as the snapshot shows
        click(main, R.id.live_port_quality_tv);
        ListView qualities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.energy_listView);
        shadowOf(qualities).performItemClick(0);
        assertEquals("HD", ((TextView) main.findViewById(R.id.live_port_quality_tv)).getText().toString());
        until(() -> kbs(bps) > 15);
        click(main, R.id.live_port_snapshot_tv);
        File snapshots = folder("Snapshot");
        until(() -> snapshots.list() != null && snapshots.list().length == 1);
        assertEquals(640, ImageIO.read(snapshots.listFiles()[0]).getWidth());

        CheckBox record = main.findViewById(R.id.live_port_recording_cb);
        press(record);
        TextView time = main.findViewById(R.id.live_port_recording_time_tv);
        until(() -> time.getText().toString().equals("00:00:02"));
        assertFalse(listen.isChecked());
        press(record);
        assertEquals(View.GONE, main.findViewById(R.id.live_port_recording_rl).getVisibility());
        assertTrue(listen.isChecked());
        byte[] video = Files.readAllBytes(folder("Recording").listFiles()[0].toPath());
        assertTrue(video.length > 1000);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(video, 2));

        // full screen: a tap on the picture shows its bars, a snapshot from there
        click(main, R.id.live_port_configuration_tv);
        Activity land = next(main);
        click(land, R.id.land_live_software_monitor);
        assertTrue(texts(land).toString(), texts(land).containsAll(Arrays.asList("Camera", "Snapshot")));
        click(land, R.id.land_live_snapshot_tv);
        until(() -> snapshots.list().length == 2);
    }

    /** The last hour's events newest first, one played back; a cloud motion record too. */
    @Test
    public void eventAndMotionRecordPlayBack() throws Exception {
        CameraMainActivity main = live();
        click(main, R.id.camera_main_event_rb);
        RecyclerView events = main.findViewById(R.id.camera_event_rv);
        until(() -> events.getAdapter().getItemCount() == 3);
        assertEquals("Motion detected", ((TextView) items(main, events).get(0).findViewById(R.id.item_camera_event_type_tv)).getText());
        assertEquals("Alarm input", ((TextView) items(main, events).get(1).findViewById(R.id.item_camera_event_type_tv)).getText());
        items(main, events).get(1).performClick();
        PlayBackActivity play = (PlayBackActivity) next(main);
        TextView status = play.findViewById(R.id.play_back_portrait_status_tv);
        until(() -> "Pause".contentEquals(status.getText()));
        assertEquals(View.GONE, play.findViewById(R.id.play_back_portrait_loading).getVisibility());
        // the 6 s recording pauses, resumes and plays to its end; its first frame is kept
        click(play, R.id.play_back_portrait_status_tv);
        until(() -> "Play".contentEquals(status.getText()));
        click(play, R.id.play_back_portrait_status_tv);
        until(() -> "Playback finished.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Play", status.getText().toString());
        File[] thumbs = play.getFilesDir().listFiles((dir, name) -> name.startsWith(UID + "_"));
        assertEquals(1, thumbs.length);

        // the newest motion record of the cloud list plays the camera's recording of that time
        click(main, R.id.camera_main_live_rb);
        RecyclerView motions = main.findViewById(R.id.camera_live_rv);
        until(() -> motions.getAdapter().getItemCount() > 0);
        items(main, motions).get(0).performClick();
        PlayBackActivity motion = (PlayBackActivity) next(main);
        until(() -> "Pause".contentEquals(((TextView) motion.findViewById(R.id.play_back_portrait_status_tv)).getText()));
    }

    /** A snapshot and a recording show in the album by day and open there; one is deleted. */
    @Test
    public void albumOpensSnapshotAndRecording() throws Exception {
        CameraMainActivity main = live();
        click(main, R.id.live_port_snapshot_tv);
        until(() -> folder("Snapshot").list().length == 1);
        press(main.findViewById(R.id.live_port_recording_cb));
        until(() -> folder("Recording").list().length == 1);
        press(main.findViewById(R.id.live_port_recording_cb));

        click(main, R.id.camera_main_photo_rb);
        String today = StaticUtils.dateFormat("yyyy-MM-dd").format(new java.util.Date());
        layout(main);
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("Photos", "Videos", today)));
        RecyclerView photos = main.findViewById(R.id.photo_rv);
        thumbnail(photos).performClick();
        AlbumDetailActivity detail = (AlbumDetailActivity) next(main);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.album_detail_viewPager)).getAdapter().getCount());
        // edit, select all, delete: the photo is gone from the card and the album; the pages
        // hold still while editing and swipe again after
        ViewPager pages = main.findViewById(R.id.photo_view_pager);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        assertTrue(pages.onTouchEvent(down));
        click(main, R.id.photo_title_right);
        assertFalse(pages.onTouchEvent(down));
        click(main, R.id.photo_title_right);
        click(main, R.id.camera_main_delete_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, folder("Snapshot").list().length);
        click(main, R.id.photo_title_left);
        assertTrue(pages.onTouchEvent(down));
        layout(main);
        assertTrue(texts(main).toString(), texts(main).contains("Nothing here yet"));

        click(main, R.id.photo_video_rb);
        layout(main);
        RecyclerView videos = ((View) ((ViewPager) main.findViewById(R.id.photo_view_pager)).getChildAt(1)).findViewById(R.id.photo_rv);
        thumbnail(videos).performClick();
        VideoPlayActivity player = (VideoPlayActivity) next(main);
        assertEquals(folder("Recording").listFiles()[0].getPath(), shadowOf((VideoView) player.findViewById(R.id.video_play_vv)).getVideoPath());
    }

    /**
     * The photo viewer titles the photo on screen, not the next one it builds; the player turns to
     * full screen and back by its button and the back key, before the video's size is known, and
     * leaves the volume keys alone.
     */
    @Test
    public void photoTitleAndPlayerFullScreen() {
        Photo day = new Photo();
        day.albumTime = "2026-12-18";
        day.mPhotoInfoList = new ArrayList<>();
        for (long time : new long[]{1800000000000L, 1700000000000L}) {
            PhotoInfo photo = new PhotoInfo();
            photo.path = folder("Snapshot").getPath() + "/" + time + ".jpg";
            photo.mTime = time;
            day.mPhotoInfoList.add(photo);
        }
        Activity detail = layout(launch(AlbumDetailActivity.class, new Intent().putExtra("PhotoList",
                new ArrayList<>(Arrays.asList(day))).putExtra("section", 0).putExtra("position", 0)));
        assertTrue(texts(detail).contains(StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(1800000000000L))));

        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("photoInfo", day.mPhotoInfoList.get(0))).setup();
        VideoPlayActivity player = controller.get();
        click(player, R.id.video_full_iv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_tools_ll).getVisibility());
    }

    /** The SD card shown and formatted; push on/off with a quiet period saved in the cloud. */
    @Test
    public void formatsSdCardAndSavesPush() throws Exception {
        CameraMainActivity main = live();
        CameraDeviceSettingActivity settings = settings(main);
        click(settings, R.id.camera_setting_sdcard_rl);
        SDCardFormatActivity sd = (SDCardFormatActivity) next(settings);
        assertTrue(texts(sd).toString(), texts(sd).containsAll(Arrays.asList("7680 MB", "5120 MB")));
        click(sd, R.id.sdcard_format_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        until(() -> "The SD card was formatted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7680 MB", ((TextView) sd.findViewById(R.id.sdcard_available_tv)).getText().toString());

        // push stays on, quiet from 22:30 to 07:00 (local time; the cloud keeps minutes in GMT)
        CameraPushStatusSettingActivity push = push(settings);
        assertTrue(((ToggleButton) push.findViewById(R.id.ipc_push_fwdnd_tb)).getToggleOn());
        click(push, R.id.ipc_push_fwdnd_time_rl);
        Activity period = next(push);
        setTime(period, R.id.period_start_time_rl, 22, 30);
        setTime(period, R.id.period_end_time_rl, 7, 0);
        period.findViewById(R.id.period_title).findViewById(R.id.llRight).performClick();
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent,
                shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        assertEquals("22:30-07:00", ((TextView) push.findViewById(R.id.ipc_push_fwdnd_time_tv)).getText().toString());
        save(push);
        int off = StaticUtils.getZoneOff();
        assertEquals("{\"en\":1,\"time\":[" + ((22 - off + 24) % 24 * 60 + 30) + "," + (7 - off + 24) % 24 * 60 + "]}",
                camera().getJSONObject("push").toString());

        // off again: the screen shows the saved period, and the toggle hides it
        push = push(settings);
        assertEquals("22:30-07:00", ((TextView) push.findViewById(R.id.ipc_push_fwdnd_time_tv)).getText().toString());
        ((ToggleButton) push.findViewById(R.id.ipc_push_fwdnd_tb)).toggleOff();
        assertEquals(View.GONE, push.findViewById(R.id.ipc_push_fwdnd_time_rl).getVisibility());
        save(push);
        assertEquals(0, camera().getJSONObject("push").getInt("en"));
    }

    /** One hour west of GMT, a quiet period from 23:00 starts at minute 0 of the GMT day. */
    @Test
    public void pushPeriodFromMidnightGmtSendsMinuteZero() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-01:00"));
        try {
            CameraPushStatusSettingActivity push = push(settings(live()));
            click(push, R.id.ipc_push_fwdnd_time_rl);
            shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("startHour", 23).putExtra("endHour", 7));
            save(push);
            assertEquals("[0,480]", camera().getJSONObject("push").getJSONArray("time").toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A camera that is offline or refuses the app's view password sends no frames: the screen
     * offers a reload once its 10 s wait is over; a reload tries again.
     */
    @Test
    public void offlineOrRefusingCameraOffersReload() throws Exception {
        for (String uid : new String[]{"CMWTESTUID0000000002", "CMWTESTUID0000000003"}) {
            CameraMainActivity main = open(uid);
            Thread.sleep(500);
            idle();
            assertFalse(CameraMainActivity.mCamera.isChannelConnected(0));
            idleFor(10000);
            assertEquals(View.VISIBLE, main.findViewById(R.id.live_port_refresh).getVisibility());
            assertTrue(texts(main).contains("Tap to reload"));
            main.findViewById(R.id.live_port_refresh).performClick();
            assertEquals(View.VISIBLE, main.findViewById(R.id.live_port_loading).getVisibility());
            CameraMainActivity.mCamera.disconnect();
        }
    }

    /**
     * Refusals: a camera without SD card plays no motion record and cannot format; a formatted
     * card no longer holds the recording of a record; a full phone does not record.
     */
    @Test
    public void refusesWithoutCardRecordingOrSpace() throws Exception {
        CameraMainActivity main = open("CMWTESTUID0000000004");
        RecyclerView motions = main.findViewById(R.id.camera_live_rv);
        until(() -> motions.getAdapter().getItemCount() > 0);
        items(main, motions).get(0).performClick();
        assertEquals("The camera has no SD card.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        CameraDeviceSettingActivity settings = settings(main);
        click(settings, R.id.camera_setting_sdcard_rl);
        SDCardFormatActivity sd = (SDCardFormatActivity) next(settings);
        assertTrue(texts(sd).contains("0 MB"));
        click(sd, R.id.sdcard_format_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        until(() -> "Formatting the SD card failed.".equals(ShadowToast.getTextOfLatestToast()));
        CameraMainActivity.mCamera.disconnect();

        CameraMainActivity formatted = live();
        settings = settings(formatted);
        click(settings, R.id.camera_setting_sdcard_rl);
        sd = (SDCardFormatActivity) next(settings);
        click(sd, R.id.sdcard_format_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        until(() -> "The SD card was formatted.".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView records = formatted.findViewById(R.id.camera_live_rv);
        until(() -> records.getAdapter().getItemCount() > 0);
        items(formatted, records).get(0).performClick();
        next(formatted);
        until(() -> "Playback failed.".equals(ShadowToast.getTextOfLatestToast()));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 100, 100);
        press(formatted.findViewById(R.id.live_port_recording_cb));
        assertEquals("Not enough free space to record.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, formatted.findViewById(R.id.live_port_recording_rl).getVisibility());
    }

    /**
     * Signs in to the cloud, then opens the camera screen for the cloud's camera with the given
     * UID as its sak.
     */
    static CameraMainActivity open(String uid) throws Exception {
        signInCloud();
        DeviceInfo info = new Gson().fromJson(camera().put("sn", SN).put("sak", uid).toString(), DeviceInfo.class);
        return launch(CameraMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class).putExtra("esi_Device_Info", info));
    }

    /** Opens the camera screen of the online camera with a card; waits for its picture and card. */
    static CameraMainActivity live() throws Exception {
        CameraMainActivity main = open(UID);
        until(() -> main.findViewById(R.id.live_port_tool_ly).getVisibility() == View.VISIBLE && main.getInfo().getTotalSize() > 0);
        return main;
    }

    /** The rate the live view shows, in KB/s. */
    static int kbs(TextView bps) {
        return Integer.parseInt(bps.getText().toString().split(" ")[0]);
    }

    /** A copy of the cloud's camera. */
    static JSONObject camera() throws Exception {
        synchronized (CloudServer.class) {
            return new JSONObject(CloudServer.state().getJSONObject("devices").getJSONObject(SN).toString());
        }
    }

    static CameraDeviceSettingActivity settings(CameraMainActivity main) {
        titleRight(main, R.id.live_land_title);
        return (CameraDeviceSettingActivity) next(main);
    }

    static CameraPushStatusSettingActivity push(CameraDeviceSettingActivity settings) {
        click(settings, R.id.camera_setting_push_rl);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return (CameraPushStatusSettingActivity) next(settings);
    }

    static void save(Activity push) {
        titleRight(push, R.id.ipc_push_title);
        waitFor(push::isFinishing);
    }

    /** Opens the period's time picker, turns its wheels and confirms. */
    static void setTime(Activity period, int row, int hour, int minute) {
        click(period, row);
        List<NumberPicker> wheels = wheels(period.getWindow().getDecorView());
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        click(period, R.id.btnSubmit);
    }

    /** The camera's folder of the album kind ("Snapshot", "Recording") on the card. */
    static File folder(String kind) {
        return new File(Environment.getExternalStorageDirectory(), "AlvaVik/" + kind + "/" + UID);
    }

    /** The list's rows once laid out, without the footer. */
    static List<View> items(Activity activity, RecyclerView list) {
        layout(activity);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_detection_time) != null
                    || list.getChildAt(i).findViewById(R.id.item_camera_event_time_tv) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** The first picture of an album grid. */
    static View thumbnail(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View picture = grid.getChildAt(i).findViewById(R.id.album_photo_iv);
            if (picture != null) {
                return picture;
            }
        }
        throw new AssertionError("no picture in the album");
    }

    /**
     * Waits (up to 15 s) for the camera's thread while the screens' clock runs along, so that
     * their posted delays come due; fails if it does not come.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
