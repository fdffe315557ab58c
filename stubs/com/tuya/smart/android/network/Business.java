// Stand-in for the Tuya SDK's Business (com.tuya.smart.android.network): base of the calls to the
// vendor's server; only its result listener type is used.
package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * A call to the vendor's server.
 */
public class Business {

    /** Result of a server call. */
    public interface ResultListener<T> {

        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }
}
