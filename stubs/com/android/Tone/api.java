// Stand-in for the camera vendor's provisioning-message encoder (com.android.Tone.api). The
// vendor's format is not known here: this stand-in builds a plain JSON text from its three inputs,
// {"ssid":..,"pwd":..,"uid":..}, which the app then shows as a QR code.
package com.android.Tone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Wi-Fi provisioning message for a camera.
 */
public class api {

    /** The message carrying the Wi-Fi name, its password and the camera's UID. */
    public static String BuildMessage(String ssid, String pwd, String uid) {
        try {
            return new JSONObject().put("ssid", ssid).put("pwd", pwd).put("uid", uid).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
