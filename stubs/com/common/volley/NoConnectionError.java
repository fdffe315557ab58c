package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.NoConnectionError (no artifact): made from
 * com.android.volley.NoConnectionError by VolleyError.from; a NetworkError, as in Volley.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
