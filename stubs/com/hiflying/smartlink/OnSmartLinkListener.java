// Stand-in for the hiflying SmartLink library's listener type (com.hiflying.smartlink): the app
// only ever passes null for it, so it declares no callbacks.
package com.hiflying.smartlink;

/**
 * Listener of a Wi-Fi provisioning session.
 */
public interface OnSmartLinkListener {
}
