// Stand-in for the Tuya SDK's ActivatorModelEnum (com.tuya.smart.sdk.enums): the pairing mode.
package com.tuya.smart.sdk.enums;

/**
 * TY_EZ: the device listens for the Wi-Fi credentials; TY_AP: the phone joins the device's own
 * access point.
 */
public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP
}
