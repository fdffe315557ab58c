package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.ServerError (no artifact): made from
 * com.android.volley.ServerError by VolleyError.from.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
