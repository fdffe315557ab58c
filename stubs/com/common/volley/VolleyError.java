package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.VolleyError (no artifact). The fork's requests
 * run on com.android.volley (mcxiaoke 1.0.19); its errors are turned into these, keeping the
 * subclass (TimeoutError, NoConnectionError, NetworkError, ServerError, AuthFailureError) that
 * net.HttpUtils tests with instanceof, the message and the failed reply.
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.networkResponse = response;
    }

    /** The fork's error for an error of the served Volley. */
    static VolleyError from(com.android.volley.VolleyError error) {
        NetworkResponse response = error.networkResponse == null ? null
                : new NetworkResponse(error.networkResponse.statusCode, error.networkResponse.data);
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError(response, error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(response, error);
        } else if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(response, error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            return new AuthFailureError(response, error);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(response, error);
        }
        return new VolleyError(response, error);
    }
}
