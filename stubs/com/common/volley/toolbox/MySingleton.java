package com.common.volley.toolbox;

import android.content.Context;

import com.common.volley.Request;
import com.common.volley.RequestQueue;

/**
 * Stand-in for the Volley fork's com.common.volley.toolbox.MySingleton (no artifact): the one
 * request queue of the process, made on first use from the application context.
 */
public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
