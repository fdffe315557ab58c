/*
 * Robolectric test that walks the manifest's activity list and drives each activity through its
 * lifecycle, collecting failures instead of stopping at the first. extras() runs once, up front:
 * it signs in, gathers device beans and cloud replies, and maps each activity class to the Bundle
 * it is launched with. Classes without an entry get an empty Bundle. open builds and resumes each
 * screen, lays it out, waits in settle until the HTTP count from HttpUtils.getCacheHttpCount falls
 * back, then closes it with Back and destroys it. A failure in extras() itself throws out of the
 * test instead of being listed.
 */
package com.alvavik.websocket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.alvavik.websocket.activity.add_network.*;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.camera.*;
import com.alvavik.websocket.activity.colorlight.*;
import com.alvavik.websocket.activity.common.DisturbPeriodActivity;
import com.alvavik.websocket.activity.device.*;
import com.alvavik.websocket.activity.melodylight.*;
import com.alvavik.websocket.activity.plug.*;
import com.alvavik.websocket.activity.sensor.*;
import com.alvavik.websocket.activity.user.ChooseIconActivity;
import com.alvavik.websocket.activity.user.ForgetUserPwdActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.ClockModeBean;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.NightLightBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.bean.camera.CustomCommand;
import com.alvavik.websocket.bean.camera.PushStatus;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.net.HttpUtils;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/**
 * Opens every activity the manifest declares as the app would after signing in (to the Tuya home
 * on the Login screen, to the legacy cloud with its login key and login): from an intent with the
 * extras its own code reads, built from what its caller hands it; runs it to resumed, lays it out,
 * lets it settle and leaves it. Every screen that throws is reported, with why, in one failure.
 */
public class AllScreensTest extends AppTestBase {

    /**
     * Serial numbers the legacy device list is searched by, and passed as sn extras. If one is
     * absent, legacy() throws before any screen opens.
     */
    static final String HUB = "SRW1001012000001", MELODY = "SPW1001000000001", PLUG = "SWW6001010000001",
            LIGHT = "CTW3001040000001", CAMERA = "CMW1001000000001";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyScreenInTheManifestOpens() throws Exception {
        // Built before the choreographer is paused, so signing in runs with normal frames.
        Map<Class<? extends Activity>, Bundle> extras = extras();
        // frames only when the clock moves: some screens animate without end (pairing finger, ripples)
        ShadowChoreographer.setPaused(true);
        // the sounds the screens load (the scanner's beep) play as a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<String> failures = new ArrayList<>();
        // GET_ACTIVITIES is needed for activities to be filled in; entries are visited in manifest
        // order.
        ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : declared) {
            names.add(info.name);
            // A declared class that is not an Activity throws ClassCastException out of the test
            // rather than being listed.
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Bundle bundle = extras.get(cls);
            open(cls, bundle == null ? new Bundle() : bundle, failures);
        }
        // The reverse check: a Bundle entry for a class the manifest no longer declares is counted
        // as a failure.
        for (Class<? extends Activity> cls : extras.keySet()) {
            if (!names.contains(cls.getName())) {
                failures.add(cls.getSimpleName() + ": not declared in the manifest");
            }
        }
        // The message carries the screen count and every failure, so one run shows all broken
        // screens.
        assertTrue(declared.length + " screens; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Runs one screen to resumed, lays it out and gives it time for what it starts, as a user
     * looking at it would; then leaves it and lets what it left behind run.
     */
    private void open(Class<? extends Activity> cls, Bundle bundle, List<String> failures) {
        ActivityController<? extends Activity> screen;
        // The HTTP count before the screen opens; settle waits for the count to return to this
        // baseline.
        int open = HttpUtils.getCacheHttpCount(app);
        try {
            // setup() runs create, start, postCreate, resume and visible in order.
            screen = Robolectric.buildActivity(cls, new Intent(app, cls).putExtras(bundle)).setup();
            layout(screen.get());
            settle(open, 30);
        } catch (Throwable e) {
            failures.add(cls.getSimpleName() + ": " + why(e));
            // A screen that failed to open is not closed; its controller may be in any state.
            return;
        }
        try {
            // the user leaves it with Back (where Back asks first, the screen is closed)
            screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            // Covers screens where Back only opened a dialog or was consumed.
            if (!screen.get().isFinishing()) {
                screen.get().finish();
            }
            // Finishes the lifecycle. The settle after it lets work posted by the screen run, so
            // its crashes are listed under "(closing)" for this screen.
            screen.pause().stop().destroy();
            settle(open, 10);
        } catch (Throwable e) {
            failures.add(cls.getSimpleName() + " (closing): " + why(e));
        }
    }

    /** The exception and the first frame of the app that threw it. */
    private static String why(Throwable e) {
        Throwable cause = e;
        // Walks to the root cause, since lifecycle wrappers hide the app's own exception.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        for (StackTraceElement frame : cause.getStackTrace()) {
            // The first frame in the app's package, skipping framework and test frames; with none,
            // only the exception itself is returned.
            if (frame.getClassName().startsWith("com.alvavik")) {
                return cause + " at " + frame;
            }
        }
        return cause.toString();
    }

    /**
     * Tenths of a second on the screen's clock, in steps that let the stand-ins' threads answer,
     * and until the cloud has replied to all it was asked since the screen opened (at most 5 s more).
     */
    private void settle(int open, int tenths) throws InterruptedException {
        // The deadline counts wall-clock time from entering settle, including the minimum steps.
        long end = System.currentTimeMillis() + 5000;
        // && binds tighter than ||. With tenths 30, at least 30 steps run, three seconds of screen
        // time. Steps then continue only while requests are outstanding and the deadline has not
        // passed.
        for (int step = 0; step < tenths || HttpUtils.getCacheHttpCount(app) > open && System.currentTimeMillis() < end; step++) {
            idleFor(100);
            Thread.sleep(5);
        }
    }

    /** Signs in as the app does, then builds each screen's extras from what its caller hands it. */
    private Map<Class<? extends Activity>, Bundle> extras() throws Exception {
        // Tuya: the Login screen opens the main screen, which builds the device beans
        MainFragmentActivity main = (MainFragmentActivity) signInHome();
        // The main screen fills its device list after it has started, so the list is polled rather
        // than read at once.
        waitFor(() -> !main.getTuyaDeviceInfos().isEmpty());
        // Copied, so later changes by the main screen do not alter the list the bundles carry.
        List<TuyaDeviceBean> tuya = new ArrayList<>(main.getTuyaDeviceInfos());
        TuyaDeviceBean plug = tuya(tuya, "vdev_plug_living"), strip = tuya(tuya, "vdev_strip_desk"),
                light = tuya(tuya, "vdev_light_bedroom");
        // the plug's settings screen fills the socket icons before handing the bean on
        StaticUtils.setIconName(app, plug);
        StaticUtils.setIconName(app, strip);

        // legacy cloud: the login key, the login, then the device list and what the screens read
        String key = reply(cb -> RequestClient.queryLoginKey(app, "demo@home.test", cb)).getJSONObject("data").getString("key");
        reply(cb -> RequestClient.loginServer(app, "demo@home.test", "123456", key,
                MyApplication.getInstance().getUserIdAndChannelId(), 0, cb));
        List<DeviceInfo> legacy = JSONParseUtils.parseDeviceLists(reply(cb -> RequestClient.queryDeviceList(app, cb)));
        DeviceInfo hub = legacy(legacy, HUB), melody = legacy(legacy, MELODY), legacyPlug = legacy(legacy, PLUG),
                legacyLight = legacy(legacy, LIGHT), camera = legacy(legacy, CAMERA);
        // the melody light's main screen asks for the light's state before its settings open
        melody.setLightStateInfo(JSONParseUtils.parseLightStateInfo(reply(cb -> RequestClient.queryLightState(app, false, null, MELODY, cb))));
        // Fills the hub bean from the reply, which is why the sensor list is read from the hub
        // only afterwards.
        JSONParseUtils.parseSensorDetailsData(reply(cb -> RequestClient.querySensorInfo(app, HUB, cb)), hub);
        ArrayList<SensorDetailsInfo> sensors = new ArrayList<>(hub.getSensorDetailsInfo().getSensorDetailsInfos());
        JSONObject data = reply(cb -> RequestClient.queryGuardMode(app, HUB, cb)).getJSONObject("data");
        AlarmModeBean guard = new Gson().fromJson(data.toString(), AlarmModeBean.class);
        // The colour is read from the same data object with StaticUtils.getColor and set after
        // Gson has filled the rest.
        guard.setColor(StaticUtils.getColor(data));
        data = reply(cb -> RequestClient.queryNightLightMode(app, HUB, cb)).getJSONObject("data");
        NightLightBean night = new Gson().fromJson(data.toString(), NightLightBean.class);
        night.setColor(StaticUtils.getColor(data));
        ClockModeBean clock = new Gson().fromJson(reply(cb -> RequestClient.getClockMode(app, HUB, cb))
                .getString("data"), ClockModeBean.class);
        // The first automation supplies both the do and if actions used below; an empty list makes
        // get(0) throw.
        AutomationBean automation = JSONParseUtils.parseAutomation(reply(cb -> RequestClient.getAutomation(app, cb))).get(0);
        PushStatus push = new Gson().fromJson(reply(cb -> RequestClient.queryCameraPush(app, CAMERA, cb))
                .getString("data"), PushStatus.class);
        JSONObject lightState;
        // Reads the server's state under the class lock, so the read does not overlap changes made
        // under that same lock.
        synchronized (standin.cloud.CloudServer.class) {
            lightState = standin.cloud.CloudServer.state().getJSONObject("devices").getJSONObject(LIGHT).getJSONObject("light");
        }
        // The sn and the light state are combined into one object so that Gson fills both fields
        // of WifiLightInfo.
        WifiLightInfo wifiLight = new Gson().fromJson(new JSONObject().put("sn", LIGHT).put("data", lightState).toString(), WifiLightInfo.class);
        // Each get() throws if the hub reply lacks that sensor id, which fails extras() before any
        // screen opens.
        SensorDetailsInfo temperature = sensor(sensors, "01000001"), door = sensor(sensors, "15000001"),
                motion = sensor(sensors, "14000001"), bulb = sensor(sensors, "E3000001"), siren = sensor(sensors, "E4000001");
        ArrayList<SensorDetailsInfo> motions = new ArrayList<>(Arrays.asList(motion));

        // camera album: a snapshot file as the album lists it
        File shot = new File(app.getFilesDir(), "snapshot.jpg");
        shot.createNewFile();
        PhotoInfo photo = new PhotoInfo();
        photo.path = shot.getPath();
        photo.mTime = shot.lastModified();
        Photo album = new Photo();
        album.albumTime = "2024-01-01";
        album.mPhotoInfoList = new ArrayList<>(Arrays.asList(photo));
        // Serialised to bytes, which b() puts with putByteArray.
        byte[] eventTime = new CustomCommand.STimeDay(CustomCommand.STimeDay.parseContent(2024, 1, 1, 1, 12, 0, 0)).toByteArray();

        Map<Class<? extends Activity>, Bundle> x = new HashMap<>();
        // adding a device
        Serializable snInfo = MyApplication.getInstance().getTuyaDeviceSnInfos().get(0);
        x.put(AddNetErrorInfoActivity.class, b("title", "Title", "key", "Key", "value", "Value"));
        x.put(AddNetHintActivity.class, b("deviceSnInfo", snInfo));
        x.put(AddNetWorkActivity.class, b("deviceSnInfo", snInfo));
        x.put(CameraQRCodeActivity.class, b("SSId", "HomeNet", "wifi_pwd", "secret12"));
        x.put(ChooseSmartDeviceActivity.class, b("getDeviceType", 0));
        // the pairing screen hands on its sn, which the Tuya pairing leaves empty
        x.put(ConnectFailureActivity.class, b("sn", ""));
        x.put(ConnectSuccessActivity.class, b("esi_Device_Info", plug));
        x.put(ConnectWlanActivity.class, b("sn", plug.getProductId(), "mode", "ez"));
        x.put(ModifyDeviceSettingActivity.class, b("esi_Device_Info", plug, "modify_device", ModifyDeviceSettingActivity.MODIFY_PLUG));
        x.put(SearchDeviceActivity.class, b("SSId", "HomeNet", "wifi_pwd", "secret12", "sn", plug.getProductId(), "mode", "ez", "security", 4));
        x.put(SwitchConnectActivity.class, b(SwitchConnectActivity.NAME_KEY, "SmartLife", "ssid", "HomeNet", "pwd", "secret12"));
        x.put(UpdateDeviceActivity.class, b(UpdateDeviceActivity.DEVICE_NAME_KEY, hub.getName(),
                UpdateDeviceActivity.DEVICE_SN_KEY, HUB, UpdateDeviceActivity.DEVICE_IP_KEY, hub.getLocalIp()));
        // camera
        x.put(AlbumDetailActivity.class, b("PhotoList", new ArrayList<>(Arrays.asList(album)), "section", 0, "position", 0, "type", 0));
        x.put(CameraDeviceSettingActivity.class, b("esi_Device_Info", camera));
        x.put(CameraMainActivity.class, b("esi_Device_Info", camera));
        x.put(CameraPushStatusSettingActivity.class, b("esi_Device_Info", camera, "PUSH_STATUS", push));
        x.put(LandLiveActivity.class, b("esi_Device_Info", camera));
        x.put(PlayBackActivity.class, b("event_time2", eventTime));
        x.put(SDCardFormatActivity.class, b("esi_Device_Info", camera));
        x.put(VideoPlayActivity.class, b("photoInfo", photo));
        // colour light
        x.put(AntitheftLightActivity.class, b("esi_Device_Info", light));
        // A new, empty rule bean for the add path.
        x.put(ChooseThemeActivity.class, b("isAdd", true, "guizebean", new wifilightScheduleInfo.DataBeanM.RuleBean(), "sn", LIGHT));
        x.put(EditWifiLightRuleActivity.class, b("isscheduleadd", true, "WifiInfo", wifiLight));
        x.put(MusicModelActivity.class, b("lightInfo", light));
        x.put(RevogiPhotoActivity.class, b("fromwho", "colortemp"));
        x.put(ShakeModelActivity.class, b("lightInfo", light));
        x.put(SmartLightActivity.class, b("esi_Device_Info", light));
        x.put(WifilightSettingActivity.class, b("esi_Device_Info", light));
        x.put(DisturbPeriodActivity.class, b(DisturbPeriodActivity.START_HOUR, 22, DisturbPeriodActivity.START_MIN, 0,
                DisturbPeriodActivity.END_HOUR, 7, DisturbPeriodActivity.END_MIN, 0));
        // automations (legacy devices) and scenes (Tuya devices)
        x.put(AutomationAddActionsActivity.class, b("devices", new ArrayList<>(legacy), "isMessage", false));
        x.put(AutomationAddActionsMelodyLightDetailActivity.class, b("devices", melody));
        x.put(AutomationAddActionsPowerDetailActivity.class, b("devices", legacyPlug, "automation_do_action", automation.getDoX().get(0)));
        x.put(AutomationAddActionsSensorDetailActivity.class, b("devices", hub));
        x.put(AutomationAddActionsSensorDetailNextActivity.class, b("devices", hub, "SENSOR_DETAILS_INFO", bulb));
        x.put(AutomationAddActionsTemperatureLightDetailActivity.class, b("devices", legacyLight));
        x.put(AutomationAddConditionGatewayListActivity.class, b("devices", new ArrayList<>(legacy)));
        x.put(AutomationAddConditionSensorDetailActivity.class, b("devices", door, "automation_if_action", automation.getIfX().get(0)));
        x.put(AutomationAddConditionSensorListActivity.class, b("devices", hub));
        x.put(AutomationEditActivity.class, b("automation", automation, "devices", new ArrayList<>(legacy)));
        x.put(AutomationEditTimeActivity.class, b("automation", automation));
        x.put(SceneAddActionsActivity.class, b("devices", new ArrayList<>(tuya)));
        x.put(SceneAddActionsMelodyLightDetailActivity.class, b("devices", melody));
        x.put(SceneAddActionsPowerDetailActivity.class, b("devices", plug));
        x.put(SceneAddActionsSensorDetailActivity.class, b("devices", hub));
        x.put(SceneAddActionsSensorDetailNextActivity.class, b("devices", hub, "SENSOR_DETAILS_INFO", bulb));
        x.put(SceneAddActionsTemperatureLightDetailActivity.class, b("devices", legacyLight));
        x.put(SceneEditActivity.class, b("scenes_position", 100, "scenes", new ArrayList<>(), "devices", new ArrayList<>(tuya)));
        // melody light
        x.put(EditMelodyLightRuleActivity.class, b("isAdd", true, "esi_Device_Info", melody));
        x.put(MelodyLightDeviceSettingActivity.class, b("esi_Device_Info", melody));
        x.put(MelodyLightMainActivity.class, b("esi_Device_Info", melody));
        x.put(MelodyLightSettingAlertActivity.class, b("spk", 0, "esi_Device_Info", melody, "sn", MELODY));
        // plug
        x.put(DevicesAboutActivity.class, b("esi_Device_Info", plug));
        x.put(EditPowerPlugRuleActivity.class, b("isAdd", true, "esi_Device_Info", plug));
        x.put(EditSocketsActivity.class, b("esi_Device_Info", plug));
        x.put(LimitActivity.class, b("tick", 0));
        x.put(PowerDetailsActivity.class, b("esi_Device_Info", plug));
        x.put(PowerPlugDeviceSettingActivity.class, b("esi_Device_Info", plug));
        x.put(PowerPlugMainActivity.class, b("esi_Device_Info", plug));
        x.put(RandomGeneratorActivity.class, b("esi_Device_Info", plug));
        x.put(RandomPortsSettingActivity.class, b("portList", new ArrayList<>(Arrays.asList(1, 0, 0, 1)), "esi_Device_Info", strip));
        x.put(RebootActivity.class, b("esi_Device_Info", plug));
        x.put(RoleSettingActivity.class, b("esi_Device_Info", plug));
        x.put(TimerActivity.class, b("esi_Device_Info", plug, "plugTimer", new TimerInfo(), "position", 0));
        x.put(ChooseIconActivity.class, b("esi_Device_Info", plug, "port", 1));
        // sensor hub
        x.put(AddNewSensorActivity.class, b("esi_Device_Info", hub, "POSITION", 0));
        x.put(AddNewSensorFailureOrSuccessActivity.class, b("sensor_info", hub, "SENSOR_DETAILS_INFO", door, "POSITION", 0));
        x.put(AlertModeActivity.class, b("alert_mode_action", guard, "sensor_info", sensors, "sn", HUB, "name", hub.getName()));
        x.put(AlertModeChooseSensorActivity.class, b("sensor_list_action", sensors));
        x.put(AlertModeSensorActivity.class, b("alert_mode_action", guard, "sensor_action", siren, "sn", HUB));
        x.put(AlertModeStrobeSirenSettingActivity.class, b("alert_mode_action", guard, "sensor_action", siren, "sn", HUB));
        x.put(AlertModeTimeActivity.class, b("alert_mode_action", guard));
        x.put(BulbSettingActivity.class, b("sensor_info", bulb, "esi_Device_Info", hub));
        x.put(ChooseAddNewSensorDeviceActivity.class, b("esi_Device_Info", hub));
        x.put(ClockModeActivity.class, b("string", HUB));
        x.put(ClockModeRingActivity.class, b("SPK", 0, "sn", HUB));
        x.put(DoorBellSoundActivity.class, b("esi_Device_Info", hub, "DOOR_BELL_SOUND", 0));
        x.put(DoorSensorActivity.class, b("sensor_info", door, "esi_Device_Info", hub));
        x.put(EditClockModeActivity.class, b("CLOCK_MODE_BEAN", clock, "sn", HUB, "POSITION", 0));
        x.put(MessageSettingActivity.class, b("esi_Device_Info", hub, "sensor_info", sensors));
        x.put(NightLightModeActivity.class, b("night_light_action", night, "sensor_info", sensors, "devices", hub));
        x.put(NightLightModeChooseSensorActivity.class, b("devices", hub, "MOTIONS_SENSOR_LIST", motions));
        x.put(SensorDeviceSettingActivity.class, b("esi_Device_Info", hub));
        x.put(SmartSensorMainActivity.class, b("esi_Device_Info", hub));
        x.put(TemperatureSensorActivity.class, b("sensor_info", temperature, "esi_Device_Info", hub));
        x.put(TriggerSensorGroupListActivity.class, b("sensor_info", motion, "esi_Device_Info", hub));
        // user
        x.put(ForgetUserPwdActivity.class, b("which", "user"));
        return x;
    }

    /** A bundle of key, value pairs, each put as its type. */
    private static Bundle b(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // The test order matters. String, Integer and Boolean come first so they are stored as
            // the types getString, getInt and getBoolean expect, and Parcelable comes before the
            // Serializable fallback.
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else {
                // A null value fails every instanceof and is stored as a null Serializable; any
                // other type throws ClassCastException here.
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }

    /** Sends a legacy-cloud request as the app does and waits for its reply. */
    private static JSONObject reply(Consumer<RequestCallback<JSONObject>> request) {
        // A one-element array, because the callback cannot assign a captured local.
        JSONObject[] out = new JSONObject[1];
        // Only onResponse is overridden, so a request answered any other way leaves out[0] null,
        // and the wait ends only as waitFor allows.
        request.accept(new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private static TuyaDeviceBean tuya(List<TuyaDeviceBean> list, String devId) {
        // Optional.get() throws NoSuchElementException when no device has the id, as do the two
        // lookups below.
        return list.stream().filter(d -> d.getDevId().equals(devId)).findFirst().get();
    }

    private static DeviceInfo legacy(List<DeviceInfo> list, String sn) {
        return list.stream().filter(d -> d.getSn().equals(sn)).findFirst().get();
    }

    private static SensorDetailsInfo sensor(List<SensorDetailsInfo> list, String id) {
        return list.stream().filter(s -> s.getId().equals(id)).findFirst().get();
    }
}
