/*
 * Drives the add-device flows end to end under Robolectric, tapping views and following each
 * started screen with the helpers from AppTestBase. The private helpers at the bottom are the
 * steps a user repeats: sign in, reach the plug's add-network screen, type the Wi-Fi, wait out the
 * search and rename the device. Tests that need the LAN start LanDevices themselves. Tests that
 * steer the scanner or the activator timeout set system properties, and the @After method stops
 * the LAN and clears those properties so no test sees another's state.
 */
package com.alvavik.websocket.pairing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.AddNetErrorInfoActivity;
import com.alvavik.websocket.activity.add_network.AddNetHintActivity;
import com.alvavik.websocket.activity.add_network.AddNetWorkActivity;
import com.alvavik.websocket.activity.add_network.CameraQRCodeActivity;
import com.alvavik.websocket.activity.add_network.ConnectFailureActivity;
import com.alvavik.websocket.activity.add_network.ConnectSuccessActivity;
import com.alvavik.websocket.activity.add_network.ConnectWlanActivity;
import com.alvavik.websocket.activity.add_network.ScannerQRCodeActivity;
import com.alvavik.websocket.activity.add_network.SearchDeviceActivity;
import com.alvavik.websocket.activity.add_network.UpdateDeviceActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.user.WelcomeActivity;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.tool.Preferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.sdk.TuyaHomeCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.lan.LanDevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device: pairing a plug in EZ and AP mode with the Tuya activator stand-in and its
 * failure screen, scanning a device QR code: a legacy AP plug found on the LAN, a camera,
 * the camera Wi-Fi QR code and the firmware update over the LAN against
 * standin.lan.LanDevices.
 */
public class PairingTest extends AppTestBase {

    @Before
    public void homeWifi() {
        // The Wi-Fi screen fills in the phone's current network, as enterWifi asserts, so every
        // test starts joined to HomeNet; a test that needs no network or a hotspot changes it
        // itself.
        joinWifi("HomeNet");
    }

    @After
    public void stopLan() {
        LanDevices.stop();
        // Only single tests set these properties; clearing them here keeps a shortened activator
        // timeout or a fake camera frame from reaching the next test.
        System.clearProperty("tuya.activator.timeout.ms");
        System.clearProperty("zxing.frame");
    }

    @Test
    public void pairPlugInEzMode() {
        Activity add = addPlug(signIn());
        // Next starts disabled and becomes enabled once add_net_work_cb is ticked, as the assert
        // after the tick shows; the hint screen opens from the prompt without the tick.
        assertFalse("Next waits for the tick", add.findViewById(R.id.bottom_add_net_bt).isEnabled());
        click(add, R.id.add_network_prompt);
        Activity hint = next(add);
        assertEquals(AddNetHintActivity.class, hint.getClass());
        assertTrue(texts(hint).contains("Press and hold the power button until the indicator flashes, then tap Next."));

        click(add, R.id.add_net_work_cb);
        assertTrue(add.findViewById(R.id.bottom_add_net_bt).isEnabled());
        click(add, R.id.bottom_add_net_bt);
        // enterWifi first asserts that the screen is ConnectWlanActivity, so the step fails early
        // if the tick and Next led anywhere else.
        Activity search = enterWifi(next(add));
        assertEquals(SearchDeviceActivity.class, search.getClass());

        Activity main = nameDevice(search, "Kettle plug");
        assertTrue(texts(main).contains("Kettle plug"));
        assertEquals("Kettle plug", TuyaHomeCloud.device("vdev_plug_kitchen").getName());
    }

    @Test
    public void pairPlugInApMode() {
        LanDevices.start();
        Activity add = addPlug(signIn());
        assertEquals("AP mode", ((TextView) add.findViewById(R.id.tvRightComplete)).getText().toString());
        click(add, R.id.llRight);
        Activity hotspot = enterWifi(next(add));
        String join = "Open the Wi-Fi settings and join the device hotspot SmartLife.";
        assertEquals(Arrays.asList(join, "Next"), texts(hotspot));

        // While the phone is still on HomeNet, the connect button only shows the join prompt and
        // starts no screen.
        click(hotspot, R.id.bottom_switch_connect_bt);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(join, ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        assertNull("still on the home Wi-Fi", shadowOf(hotspot).peekNextStartedActivity());

        // Joining SmartLife-1A2B closes the prompt and the label turns to Connected; only the
        // second tap sends the LAN request.
        joinWifi("SmartLife-1A2B");
        assertFalse(prompt.isShowing());
        assertEquals(Arrays.asList(join, "Connected"), texts(hotspot));
        click(hotspot, R.id.bottom_switch_connect_bt);
        // The LAN exchange runs off the main looper, so the test polls for the next screen instead
        // of idling for a fixed time; once that screen is started, the first request has been
        // recorded.
        waitFor(() -> shadowOf(hotspot).peekNextStartedActivity() != null);
        assertTrue(LanDevices.requests().get(0).startsWith("00dv=all,"));
        Activity search = next(hotspot);
        // The search screen learns which mode paired the device through the mode extra.
        assertEquals("ap", search.getIntent().getStringExtra("mode"));

        Activity main = nameDevice(search, "Desk plug");
        assertTrue(texts(main).contains("Desk plug"));
    }

    @Test
    public void pairingWithNoDeviceWaitingEndsOnFailureScreen() throws Exception {
        // The stub home is read from disk and its pairing entry is dropped, so no device is
        // waiting and the activator can only time out.
        JSONObject home = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/tuya/smart/sdk/home.json")),
                StandardCharsets.UTF_8));
        home.remove("pairing");
        TuyaHomeCloud.load(home.toString());
        // With a 5000 ms timeout, the 7000 ms idle after the search is long enough for the failure
        // screen to be started.
        System.setProperty("tuya.activator.timeout.ms", "5000");
        Activity add = addPlug(signIn());
        click(add, R.id.add_net_work_cb);
        // Clearing the Wi-Fi network info makes the first tap on the Wi-Fi screen refuse with a
        // toast; joinWifi then brings HomeNet back before the password is typed.
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, null);
        click(add, R.id.bottom_add_net_bt);
        Activity wlan = next(add);
        click(wlan, R.id.next_record_pwd_rb);
        assertEquals("on no Wi-Fi", "Please choose a Wi-Fi network first.", ShadowToast.getTextOfLatestToast());
        joinWifi("HomeNet");
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret99");
        click(wlan, R.id.next_record_pwd_rb);
        click(wlan, R.id.camera_next_bt);
        Activity search = next(wlan);
        idleFor(7000);

        Activity failure = next(search);
        assertEquals(ConnectFailureActivity.class, failure.getClass());
        List<String> causes = Arrays.asList(failure.getResources().getStringArray(R.array.easylinkAddNetTitleErrorArray));
        // containsAll checks every cause of easylinkAddNetTitleErrorArray whatever the order in
        // which the list shows them.
        assertTrue(texts(failure).containsAll(causes));
        AdapterView<?> list = failure.findViewById(R.id.connect_failure_error_lv);
        // Item 1 is the wrong-password cause; its info screen shows the title, the explanation and
        // the advice in that order and nothing else.
        shadowOf(list).performItemClick(1);
        Activity info = next(failure);
        assertEquals(AddNetErrorInfoActivity.class, info.getClass());
        assertEquals(Arrays.asList("Wrong Wi-Fi password", "The device could not join the network with the password given.",
                "Check the Wi-Fi password and enter it again."), texts(info));

        // Retry returns to AddNetWorkActivity with FLAG_ACTIVITY_CLEAR_TOP instead of starting a
        // fresh instance, which is why the test goes on with the add activity it already holds.
        click(failure, R.id.bt_pic_two_right);
        Intent retry = shadowOf(failure).getNextStartedActivity();
        assertEquals(AddNetWorkActivity.class.getName(), retry.getComponent().getClassName());
        assertTrue((retry.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the add-network screen comes back to the top: the remembered password is filled in
        click(add, R.id.bottom_add_net_bt);
        Activity again = next(add);
        joinWifi("HomeNet");
        assertEquals("secret99", ((EditText) again.findViewById(R.id.wifi_pwd_ed)).getText().toString());
    }

    @Test
    public void scanDeviceCode() throws Exception {
        // The scanner needs the camera permission and a playable beep; LanDevices and the device
        // web server answer the legacy plug's search and its network list.
        grantCamera();
        LanDevices.start();
        deviceWebServer();
        Activity main = signIn();
        click(main, R.id.main_add_device);
        Activity types = next(main);
        // The frame the scanner decodes is chosen through the zxing.frame property, so it is set
        // before the scanner opens and swapped later to show a second code.
        System.setProperty("zxing.frame", qrImage("https://menu.example/today"));
        click(types, R.id.choose_devices_type_scan_rl);
        Activity scanner = next(types);
        assertEquals(ScannerQRCodeActivity.class, scanner.getClass());
        surfaceCreated(scanner);
        // A full second with a URL code in view starts nothing and leaves the scanner open: a code
        // that is not a device code is ignored, not reported as an error.
        idleFor(1000);
        assertNull("a foreign code is refused", shadowOf(scanner).peekNextStartedActivity());
        assertFalse(scanner.isFinishing());

        // Swapping the frame to a device code makes the scanner finish and start the add-network
        // screen within 400 ms.
        System.setProperty("zxing.frame", qrImage("SWW1010000000007"));
        idleFor(400);
        assertTrue(scanner.isFinishing());
        Activity add = next(scanner);
        assertEquals(AddNetWorkActivity.class, add.getClass());
        // AP mode is hidden for this code, so only the EZ path can follow.
        assertEquals("no AP mode for a legacy AP plug", View.INVISIBLE, add.findViewById(R.id.llRight).getVisibility());
        click(add, R.id.add_net_work_cb);
        click(add, R.id.bottom_add_net_bt);
        // a legacy AP plug (pairing digit 0): the unregistered SWW1 plug of the LAN answers the search
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Activity wlan = next(add);
        assertEquals("the plug's entry of deviceInfo.xml", "SWW101000", wlan.getIntent().getStringExtra("sn"));
        // the networks the plug sees come from its own web server (cmd=2)
        TextView name = wlan.findViewById(R.id.wifi_name_ed);
        // The name field fills in asynchronously from the plug's own network list, so the test
        // waits for HomeNet before it checks that cmd 2 reached the plug's web server.
        waitFor(() -> name.getText().toString().equals("HomeNet"));
        assertTrue(cmds().contains(2));
        click(wlan, R.id.select_wifi_ib);
        ListView networks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wifi_list_lv);
        // Position 2 of the popup list is Cafe; choosing it replaces HomeNet in the name field,
        // and the search later receives it as the SSId extra.
        shadowOf(networks).performItemClick(2);
        assertEquals("Cafe", name.getText().toString());
        click(wlan, R.id.camera_next_bt);
        Activity search = next(wlan);
        // By the time of the search, the sn extra is the full serial of the plug that answered on
        // the LAN, not the scanned code.
        assertEquals("SWW1010010000001", search.getIntent().getStringExtra("sn"));
        assertEquals("Cafe", search.getIntent().getStringExtra("SSId"));
        paired(search);
    }

    @Test
    public void scanCameraCodeKeepsItsUidAndSn() throws Exception {
        grantCamera();
        // A camera code is two parts joined by an underscore: the first part is kept as
        // camera_UId, the second as camera_SN, and the second is also passed on as the sn extra.
        System.setProperty("zxing.frame", qrImage("CMWTESTUID0000000001_CMW1010060000123"));
        // The scanner is launched directly with an empty intent, without signing in.
        Activity scanner = launch(ScannerQRCodeActivity.class, new Intent());
        surfaceCreated(scanner);
        idleFor(400);
        assertEquals("CMWTESTUID0000000001", Preferences.getParam(scanner, "camera_UId", ""));
        assertEquals("CMW1010060000123", Preferences.getParam(scanner, "camera_SN", ""));
        Activity wlan = next(scanner);
        assertEquals(ConnectWlanActivity.class, wlan.getClass());
        assertEquals("CMW1010060000123", wlan.getIntent().getStringExtra("sn"));
        paired(enterWifi(wlan));
    }

    @Test
    public void cameraQrCodeCarriesTheWifiTyped() throws Exception {
        // The QR payload takes its uid from the stored camera_UId and its ssid and pwd from the
        // SSId and wifi_pwd extras.
        Preferences.setParam(RuntimeEnvironment.getApplication(), "camera_UId", "CMWTESTUID0000000001");
        Intent intent = new Intent().putExtra("SSId", "HomeNet").putExtra("wifi_pwd", "secret99");
        Activity qr = launch(CameraQRCodeActivity.class, intent);
        idle();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // A pixel of 0 is fully transparent black; RGBLuminanceSource ignores alpha and would
            // read it as black, so the background is turned into opaque white before decoding.
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        // MultiFormatReader throws when it finds no code, so an unreadable bitmap fails the test
        // here.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        JSONObject message = new JSONObject(text);
        assertEquals("HomeNet", message.getString("ssid"));
        assertEquals("secret99", message.getString("pwd"));
        assertEquals("CMWTESTUID0000000001", message.getString("uid"));
        click(qr, R.id.camera_next_bt);
        paired(next(qr));
    }

    @Test
    public void firmwareUpdateReachesFullAgainstTheDevice() throws Exception {
        LanDevices.start();
        Intent intent = new Intent().putExtra(UpdateDeviceActivity.DEVICE_NAME_KEY, "Smart Plug")
                .putExtra(UpdateDeviceActivity.DEVICE_SN_KEY, "SWW1010010000001")
                .putExtra(UpdateDeviceActivity.DEVICE_IP_KEY, "127.0.0.1");
        Activity update = launch(UpdateDeviceActivity.class, intent);
        // Both conditions are needed because either can come first: the image must be stored on
        // the device and the ring must have drawn 100%.
        waitFor(() -> LanDevices.firmware("SWW1010010000001") != null && ring(update).contains("100%"));
        assertEquals(Arrays.asList("100%", update.getString(R.string.update_success)), ring(update));
        assertEquals("Done", ((TextView) update.findViewById(R.id.updateDevice_next_btn)).getText().toString());

        byte[] image;
        try (InputStream in = update.getResources().openRawResource(R.raw.smartlink_switch1)) {
            byte[] raw = new byte[in.available()];
            assertEquals(raw.length, in.read(raw));
            // The raw image is zero-padded up to a multiple of 4 bytes; for the packets below the
            // padded length is 3·1024 + 48 = 3120, so a raw length of 3117 becomes (3117 + 3) / 4
            // * 4 = 3120.
            image = Arrays.copyOf(raw, (raw.length + 3) / 4 * 4);
        }
        assertArrayEquals(image, LanDevices.firmware("SWW1010010000001"));
        // The image goes out in 1024-byte packets numbered from 1, with a shorter last packet and
        // a final end packet.
        String packet = "80SWW1010010000001 #";
        assertEquals(Arrays.asList(packet + "1 1024 bytes", packet + "2 1024 bytes", packet + "3 1024 bytes",
                packet + "4 48 bytes", packet + "5 end"), LanDevices.requests());

        click(update, R.id.updateDevice_next_btn);
        // Done closes the screen with UPDATE_DEVICE_RESULT_CODE for whoever started it.
        assertEquals(UpdateDeviceActivity.UPDATE_DEVICE_RESULT_CODE, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
    }

    // ---------------------------------------------------------------- steps a user takes

    /** From the launcher: splash, Home, Login with the sample Tuya account, the device list. */
    private static Activity signIn() {
        Activity splash = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // 4.1 seconds of idle time let the splash move on to Home before next reads the started
        // screen.
        idleFor(4100);
        Activity home = next(splash);
        click(home, R.id.alvavik_login_rl);
        Activity login = next(home);
        ((EditText) login.findViewById(R.id.login_account)).setText("demo@home.test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        click(login, R.id.login_login);
        Activity main = next(login);
        idleFor(2000);
        return main;
    }

    /** Add device, Power Plug, the "Mini Plug" tile: the add-network screen. */
    private static Activity addPlug(Activity main) {
        click(main, R.id.main_add_device);
        Activity types = next(main);
        click(types, R.id.choose_devices_type_power_plug_rl);
        Activity choose = next(types);
        AdapterView<?> grid = choose.findViewById(R.id.device_current_gv);
        Adapter adapter = grid.getAdapter();
        // Every tile named Mini Plug is clicked, so a duplicate tile would be clicked twice; next
        // then follows whichever screen was started last.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((DeviceSnInfo) adapter.getItem(i)).deviceName.equals("Mini Plug")) {
                shadowOf(grid).performItemClick(i);
            }
        }
        return next(choose);
    }

    /** The Wi-Fi screen: the phone's network is filled in, the password typed, Next. */
    private static Activity enterWifi(Activity wlan) {
        assertEquals(ConnectWlanActivity.class, wlan.getClass());
        joinWifi("HomeNet");
        assertEquals("HomeNet", ((TextView) wlan.findViewById(R.id.wifi_name_ed)).getText().toString());
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret99");
        click(wlan, R.id.camera_next_bt);
        return next(wlan);
    }

    /** The search pairs the waiting device; success, rename, Done: back on the device list. */
    private static Activity nameDevice(Activity search, String name) {
        idleFor(7000);
        Activity success = next(search);
        assertEquals(ConnectSuccessActivity.class, success.getClass());
        click(success, R.id.bottom_pic_bt);
        Activity modify = next(success);
        // Before the rename, the modify screen shows the paired device's current name, Kitchen
        // plug.
        assertTrue(texts(modify).contains("Kitchen plug"));
        click(modify, R.id.device_setting_name_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text_name)).setText(name);
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
        click(modify, R.id.modify_next_btn);
        Activity main = next(modify);
        assertEquals(MainFragmentActivity.class, main.getClass());
        idleFor(2000);
        // Measuring and laying out the whole window at a fixed 1080 by 4000 pixels makes the list
        // build rows tall enough for every device before callers read its texts.
        View list = main.getWindow().getDecorView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return main;
    }

    /** The search pairs the device waiting: the success screen. */
    private static void paired(Activity search) {
        assertEquals(SearchDeviceActivity.class, search.getClass());
        // The same 7000 ms as in nameDevice give the search time to pair before the success screen
        // is read.
        idleFor(7000);
        assertEquals(ConnectSuccessActivity.class, next(search).getClass());
    }

    /** The scanner's preview surface comes up, as the system reports it. */
    private static void surfaceCreated(Activity scanner) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder();
        // Robolectric creates no real surface, so every registered callback is told by hand that
        // the preview surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A picture of a QR code of text, as the camera would see it. */
    private static String qrImage(String text) throws Exception {
        // ZXing draws the code into a 240 by 240 module matrix, including its quiet zone.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // A set module is drawn black and an unset one white, giving the dark-on-light
                // contrast a reader expects.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The PNG goes to a temporary file deleted when the JVM exits; its path is what the test
        // puts in zxing.frame.
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** The texts the progress ring draws. */
    private static List<String> ring(Activity update) {
        View ring = update.findViewById(R.id.round_progressbar);
        // A fresh canvas is used for each call, so its text history holds only this one draw of
        // the ring, laid out at 400 by 400.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ring.layout(0, 0, 400, 400);
        ring.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return drawn;
    }

    /** The scanner beeps on a result: the player gets a sound it can play. */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Every media source gets a 200 ms duration and no preparation delay, whatever its path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }
}
