package com.common.volley;

/**
 * Stand-in for the Volley fork's com.common.volley.Request (no artifact): a request of the served
 * com.android.volley (mcxiaoke 1.0.19), which does the queueing, the network and the delivery on
 * the main looper; only the error listener is the fork's type. Request.Method and
 * setShouldCache come from the served class.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, final Response.ErrorListener listener) {
        super(method, url, listener == null ? null : error -> listener.onErrorResponse(VolleyError.from(error)));
    }
}
