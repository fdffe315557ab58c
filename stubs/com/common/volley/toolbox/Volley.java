package com.common.volley.toolbox;

import android.content.Context;

import com.common.volley.RequestQueue;

/**
 * Stand-in for the Volley fork's com.common.volley.toolbox.Volley (no artifact): a started queue
 * of the served com.android.volley.toolbox.Volley (disk cache, HurlStack, delivery on the main
 * looper) behind the fork's RequestQueue.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
