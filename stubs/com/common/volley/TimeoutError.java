package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.TimeoutError (no artifact): made from
 * com.android.volley.TimeoutError by VolleyError.from.
 */
public class TimeoutError extends VolleyError {
    public TimeoutError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
