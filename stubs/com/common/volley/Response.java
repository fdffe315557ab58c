package com.common.volley;

import org.json.JSONException;

/**
 * Stand-in for the Volley fork's com.common.volley.Response (no artifact): only the two listener
 * types the app implements (api.RequestCallback). The requests of this package are
 * com.android.volley requests underneath, whose listeners hand on to these.
 */
public class Response<T> {

    /**
     * Called with the parsed reply, on the main looper; the app's listeners may throw
     * JSONException while reading it.
     */
    public interface Listener<T> {
        void onResponse(T response) throws JSONException;
    }

    /** Called with the failure, on the main looper. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
