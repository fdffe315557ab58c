package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.NetworkResponse (no artifact): the status code
 * and body of a failed reply, as net.HttpUtils reads them from VolleyError.networkResponse.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
