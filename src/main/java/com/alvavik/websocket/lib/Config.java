/*
 * Holds app-wide constants and shared static state: server hosts and ports, firmware version
 * numbers per device line, and light mode codes. It also holds mutable slots such as the saved
 * picture path, a color list, a scene light and two handlers. Two lookup methods read a device's
 * type, network-setup type and hardware version from its serial number through DeviceUtil. One
 * maps them to the newest firmware version and the other to the raw firmware resource. The
 * remaining helpers map a share-platform name to an id prefix or badge drawable, or test a device
 * name against fixed patterns.
 */
package com.alvavik.websocket.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.DeviceUtil;

import java.util.ArrayList;

public class Config {
    public final static String CN_SERVER_URL_UDP = "cn.vendor-cn.example";

    public final static String MAIN_SERVER_URL = "https://server.vendor-cloud.example/services/ajax.html";

    /**
     * Must be assigned elsewhere before savepath can persist anything; while it is null, savepath
     * does nothing.
     */
    public static SharedPreferences sharedPreferences;
    public static boolean isQueryLoginKey = false;
    /**
     * Values returned by getNewVer for each device branch; those set to 0 give the same result as
     * an unknown type.
     */
    private static final float EASY_LINK_PLUG_VERSION_FOUR = (float) 5.02;
    private static final float EASY_LINK_SMART_STRIP = 0;
    private static final float SMART_LINK_SENSOR_VERSION_9_LOCATION_1 = (float) 2.96;
    private static final float SMART_LINK_SENSOR_VERSION_9_LOCATION_2 = (float) 3.41;
    private static final float EASY_LINK_SENSOR_VERSION = 0;
    private static final float EASY_LINK_TEMPERATURE_COLOR_VERSION = 0;
    public static final float AP_PLUG_VERSION_ONE = (float) 3.29;
    private static final float SMART_LINK_PLUG_VERSION_ONE = (float) 3.59;
    private static final float SMART_LINK_PLUG_VERSION_ONE_9_LOCATION_1 = (float) 4.03;
    private static final float SMART_LINK_PLUG_VERSION_SIX = (float) 3.54;
    public static final float AP_PLUG_VERSION_SIX = (float) 3.49;
    public static final float AP_MELODY_LIGHT_VERSION = (float) 3.5;
    public static String picpath;
    public static ViewGroup.LayoutParams clrlay;
    public static final int REGISTER_OEM = 0x01;
    public static final int CMD_SET_EFF = 1014;
    public static final String MELODY_LIGHT = "MelodyLight";
    /**
     * Light mode codes numbered 0 to 4.
     */
    public static final int MODE_COLOR = 0;
    public static final int MODE_SUNLIGHT = 1;
    public static final int MODE_RANDOM_LIGHT = 2;
    public static final int MODE_CANDLE_LIGHT = 3;
    public static final int MODE_BURST_LIGHT = 4;
    public static int WIFI_LIGHT_MODE;

    public static void savepath(String picpath1) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = Config.sharedPreferences.edit();
            editor.putString("picpath", picpath1);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    static {
        // Starts as the text "null" rather than a null reference.
        picpath = "null";
    }

    /**
     * Color entry that defaults to opaque white with br 100.
     */
    public static class colorlist {
        public int color;
        public int br;

        public colorlist() {
            color = 0xffffffff;
            br = 100;
        }
    }

    /**
     * Shared mutable list of color entries, starting empty.
     */
    public static ArrayList<Config.colorlist> colorlist = new ArrayList<colorlist>();

    public static class Scenelight {
        public String addr;
        public int scenemode;
        public int color;
        public int br;
        public int style;
        public int x;
        public int y;
        public int tempColor;

        /**
         * Every number starts at 0 and addr at the empty string, so a fresh instance holds no null
         * fields.
         */
        public Scenelight() {
            addr = "";
            scenemode = 0;
            color = 0;
            br = 0;
            style = 0;
            x = 0;
            y = 0;
            tempColor = 0;
        }
    }

    /**
     * A single scene light instance shared by every user of Config.
     */
    public static Config.Scenelight sScenelight = new Config.Scenelight();
    public final static String DEVICE_INFO_XML = "deviceInfo.xml";
    public final static String TUYA_DEVICE_INFO_XML = "tuyaDeviceInfo.xml";
    public final static String CROP_CACHE_FOLDER = "VendorHome";
    public static int Exif;
    public static Handler colorHandler;
    public static Handler colorChooseHandler;
    public static final String TUYA_AP_MODE = "SmartLife";
    public static String SERVER_URL = MAIN_SERVER_URL;

    /**
     * 服务器url IP
     */
    public static final String MAIN_SERVER_URL_UDP = "server.vendor.example";

    public static final String SV1_SERVER_URL_UDP = "us.vendor-cloud.example";
    public static final int UDP_PORT = 8888;
    public static final int UDP_PORT1 = 5000;
    public static final int UDP_PORT2 = 8088;
    public static final int UDP_PORT3 = 8890;
    public static final float UDP_CONTROL_VERSION = 5;
    public static final String POWER_STRIP = "Vendor-Strip";
    public static final String POWER_PLUG = "Vendor-Plug";
    public static String JPUSH_CHANNEL_ID = "JPushChannelId";
    public static String BD_PUSH_CHANNEL_ID = "BdPushChannelId";
    public static String BD_PUSH_USER_ID = "BdPushUserId";

    /**
     * Returns a short prefix per share platform, for example "qq_" for the QQ name; any other name
     * gives the empty string. platform must not be null, because equals is called on it.
     */
    public static String getPlatformName(String platform) {
        String newPlatform = "";
        if (platform.equals(QQ.NAME)) {
            newPlatform = "qq_";
        } else if (platform.equals(GooglePlus.NAME)) {
            newPlatform = "gg_";
        } else if (platform.equals(Wechat.NAME)) {
            newPlatform = "wh_";
        } else if (platform.equals(Facebook.NAME)) {
            newPlatform = "fb_";
        }
        return newPlatform;
    }


    /**
     * Example: type 0 with network-setup type 1 and hardware version 1 gives 4.03, while any other
     * hardware version gives 3.59. An unknown type gives 0.0.
     */
    public static float getNewVer(String sn) {
        int type = DeviceUtil.getDeviceType(sn);
        int addNetType = DeviceUtil.getDeviceAddNetType(sn);
        int hardWareVersion = DeviceUtil.getDeviceHardwareVersion(sn);
        float newVer;
        switch (type) {
            case 0:
                if (addNetType == 0) {
                    newVer = Config.AP_PLUG_VERSION_ONE;
                } else if (addNetType == 1) {
                    newVer = hardWareVersion ==
                            1 ? SMART_LINK_PLUG_VERSION_ONE_9_LOCATION_1 : SMART_LINK_PLUG_VERSION_ONE;
                } else if (addNetType == 2) {
                    newVer = EASY_LINK_PLUG_VERSION_FOUR;
                } else {
                    // Network-setup types other than 0, 1 and 2 get 5.02, the same value as the
                    // easy-link constant.
                    newVer = 5.02f;
                }
                break;
            case 1:
                if (addNetType == 0) {
                    newVer = Config.AP_PLUG_VERSION_SIX;
                } else if (addNetType == 1) {
                    newVer = SMART_LINK_PLUG_VERSION_SIX;
                } else if (addNetType == 2) {
                    newVer = EASY_LINK_PLUG_VERSION_FOUR;
                } else {
                    newVer = 5.02f;
                }
                break;
            case 2:
                newVer = EASY_LINK_PLUG_VERSION_FOUR;
                break;
            case 3:
                if (addNetType == 1) {


                    // For type 3 with network-setup type 1, hardware version 2 gives 3.41 and
                    // anything else gives 2.96.
                    newVer = hardWareVersion == 2 ? SMART_LINK_SENSOR_VERSION_9_LOCATION_2 : SMART_LINK_SENSOR_VERSION_9_LOCATION_1;
                } else if (addNetType == 2){
                    newVer = EASY_LINK_SENSOR_VERSION;
                }else {
                    newVer = Config.AP_MELODY_LIGHT_VERSION;
                }
                break;
            case 4:
                newVer = Config.AP_MELODY_LIGHT_VERSION;
                break;
            case 5:
                newVer = EASY_LINK_TEMPERATURE_COLOR_VERSION;
                break;
            case 6:
                newVer = EASY_LINK_SMART_STRIP;
                break;
            default:
                newVer = 0.0f;
                break;
        }
        return newVer;
    }

    /**
     * Follows the same type branches as getNewVer but returns a raw resource id for the firmware
     * image; types 5, 6 and unknown types return 0.
     */
    public static int getUpdateFirmware(String sn) {
        int type = DeviceUtil.getDeviceType(sn);
        int addNetType = DeviceUtil.getDeviceAddNetType(sn);
        int hardWareVersion = DeviceUtil.getDeviceHardwareVersion(sn);
        int updateFirmware = 0;
        switch (type) {
            case 0:
                if (addNetType == 0) {
                    updateFirmware = R.raw.ap_switch1;
                } else if (addNetType == 1) {
                    updateFirmware = hardWareVersion == 1 ? R.raw.smartlink_switch1_9_location_1 : R.raw.smartlink_switch1;
                } else {
                    // Any network-setup type other than 0 and 1, including 2, gets the easy-link
                    // image.
                    updateFirmware = R.raw.easylink_switch4;
                }
                break;
            case 1:
                if (addNetType == 0) {
                    updateFirmware = R.raw.ap_switch6;
                } else if (addNetType == 1) {
                    updateFirmware = R.raw.smartlink_switch6;
                }else {
                    updateFirmware = R.raw.easylink_switch4;
                }
                break;
            case 2:
                updateFirmware = R.raw.easylink_switch4;
                break;
            case 3:
                if (addNetType == 1) {
                    // Type 3 chooses by hardware version only when the network-setup type is 1;
                    // every other setup type gets the music-light image.
                    updateFirmware = hardWareVersion == 2 ? R.raw.smartlink_sensor_9_location_2 : R.raw.smartlink_sensor_9_location_1;

                } else {
                    updateFirmware = R.raw.ap_musiclight;
                }
                break;
            case 4:
                updateFirmware = R.raw.ap_musiclight;
                break;
            case 5:
                // Types 5 and 6 leave the result at 0, the same as the default branch.
                break;
            case 6:
                break;
            default:
                break;
        }
        return updateFirmware;
    }

    /**
     * Chooses the badge drawable for one of four share platforms and shows it on imageView.
     */
    public static void setPhotoAngle(Context context, String platform, ImageView imageView) {
        int resId = 0;
        if (platform.equals(QQ.NAME)) {
            resId = R.drawable.angle_qq;
        } else if (GooglePlus.NAME.equals(platform)) {
            resId = R.drawable.angle_google;
        } else if (Wechat.NAME.equals(platform)) {
            resId = R.drawable.angle_wechat;
        } else if (Facebook.NAME.equals(platform)) {
            resId = R.drawable.angle_facebook;
        }

        imageView.setImageDrawable(context.getResources().getDrawable(resId));
    }

    public static boolean isRevogiDevice(String name) {
        boolean flag = false;
        // Names of four characters or fewer are rejected outright. Longer names match on one of
        // five three-letter prefixes, an "_admin" suffix or "CMW" anywhere. For example, "SWP1234"
        // gives true, while "SWP1" gives false on length alone.
        if (name.length() > 4) {
            String substring = name.substring(0, 3);
            flag = "SWP".equals(substring) || "SWW".equals(substring) || "SRP".equals(substring) || "SRW".equals(substring) || "SPW".equals(substring) || name.endsWith("_admin") || name.contains("CMW");
            return flag;
        }
        return flag;
    }
}
