// Stand-in for the Tuya SDK's BusinessResponse (com.tuya.smart.android.network.http): the reply
// of a call to the vendor's server.
package com.tuya.smart.android.network.http;

/**
 * A server reply; only its error code is read.
 */
public class BusinessResponse {
    private final String errorCode;

    public BusinessResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
