// Stand-in for the Tuya SDK's CommonBusiness (com.tuya.smart.android.common.business): the
// log-upload call to the vendor's server. That server is not rebuilt here, so every upload is
// reported, at once and on the calling thread, as not uploaded with error "103" (the code
// LogUpload keeps the page for, to send again later).
package com.tuya.smart.android.common.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Log uploads to a server that cannot be reached.
 */
public class CommonBusiness extends Business {
    private static final String NOT_UPLOADED = "103";

    /** Uploads one page of log text. */
    public void updateLog(String data, ResultListener<Boolean> listener) {
        listener.onFailure(new BusinessResponse(NOT_UPLOADED), false, "updateLog");
    }

    /** Uploads one log object. */
    public void updateLog1(String data, ResultListener<Boolean> listener) {
        listener.onFailure(new BusinessResponse(NOT_UPLOADED), false, "updateLog1");
    }

    /** Nothing is pending, so there is nothing to cancel. */
    public void onDestroy() {
    }
}
