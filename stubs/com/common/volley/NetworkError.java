package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.NetworkError (no artifact): made from
 * com.android.volley.NetworkError by VolleyError.from.
 */
public class NetworkError extends VolleyError {
    public NetworkError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
