/*
 * Maps a device serial string or a product key to integer codes: a type from the serial's first
 * four characters, a type from an exact product-key match, a code from the serial's character at
 * index 8, and a hardware version from the digit at index 9. Unknown or too-short input yields
 * 100, except the hardware version, which yields 0 for a too-short serial.
 */
package com.alvavik.websocket.tool;

import android.text.TextUtils;

public class DeviceUtil {

    /**
     * 根据设备SN码获取设备类型
     */
    public static int getDeviceType(String deviceSn) {
        int type;
        // Serials under four characters get the default 100 instead of failing in substring; a
        // null serial still throws.
        if (deviceSn.length() < 4) {
            return 100;
        }
        String deviceSnPrefix = deviceSn.substring(0, 4);

        // Matching is exact and case-sensitive; e.g. serials starting "SRW1" and "SRW3" both give
        // 3, while "srw1" falls to 100.
        switch (deviceSnPrefix) {
            case "SWW1":
                type = 0;
                break;
            case "SWW6":
                type = 1;
                break;
            case "SWW4":
                type = 2;
                break;
            case "SRW1":
            case "SRW3":
                type = 3;
                break;
            case "SPW1":
                type = 4;
                break;
            case "CTW2":
                type = 5;
                break;
            case "CTW3":
                type = 6;
                break;
            case "CMW1":
                type = 7;
                break;
            default:
                type = 100;
                break;
        }
        return type;
    }

    /**
     * 根据设备product key获取设备类型
     */
    public static int getTuyaDeviceType(String productKey) {
        int type;
        // Keys are matched whole and case-sensitively; several keys share one code, and any other
        // key gives 100.
        switch (productKey) {
            case "t0TDGBQFFw1AZG1I":
            case "9p017mRuEwVchApg":
                type = 5;
                break;
            case "V20fY9Ayx4AoU0h0":
            case "sMk7hhVsN5KBWbwV":
                type = 6;
                break;
            case "ScIEYTTGvXy1uuWt":
            case "nR2dVnOmNFEJpjWM":
                type = 2;
                break;
            case "bPv7mccXREwND6bp":
            case "PNXkvylJDLOdoFTm":
            case "i6DOIjfTcNwwQNwC":
            case "ahg3J1WYWKKAWA1L":
            case "fTNOwUWf3JxHmWpQ":
            case "AIpIfNyEt4BNcufv":
                type = 0;
                break;
            case "EgYFEdbmwr8jeUUY":
                type = 8;
                break;
            default:
                type = 100;
                break;
        }
        return type;
    }

    /**
     * 获取设备支持的配网方式
     */
    public static int getDeviceAddNetType(String deviceSn) {
        int index = 8;
        int size = 1;
        // Needs at least nine characters so index 8 exists; e.g. "SWW1ABCD4" has '4' there and
        // gives 2.
        if (deviceSn.length() < index + size) {
            return 100;
        }
        int type;
        String deviceSnPrefix = TextUtils.substring(deviceSn, index, index + size);

        switch (deviceSnPrefix) {
            case "0":
                type = 0;
                break;
            case "2":
            case "3":
            case "1":
                type = 1;
                break;
            case "5":
            case "7":
            case "4":
                type = 2;
                break;
            case "6":
                type = 3;
                break;
            default:
                type = 100;
        }
        return type;
    }

    public static int getDeviceHardwareVersion(String deviceSn) {
        int index = 9;
        int size = 1;
        if (deviceSn.length() < index + size) {
            return 0;
        }
        String deviceSnPrefix = deviceSn.substring(index, index + size);
        // Throws NumberFormatException when the character at index 9 is not a digit.
        return Integer.parseInt(deviceSnPrefix);
    }
}
