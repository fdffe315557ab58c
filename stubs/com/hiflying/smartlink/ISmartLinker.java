// Stand-in for the hiflying SmartLink library's ISmartLinker (com.hiflying.smartlink): the app
// keeps a field of this type that is never assigned, so only the two calls it makes are here.
package com.hiflying.smartlink;

/**
 * A Wi-Fi provisioning session.
 */
public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void stop();
}
