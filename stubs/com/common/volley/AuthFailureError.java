package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.AuthFailureError (no artifact): made from
 * com.android.volley.AuthFailureError by VolleyError.from.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
