package com.alvavik.websocket.listener;

import org.json.JSONObject;

public abstract interface UdpUtilsControlListener {
    public abstract void onSuccess(JSONObject jsonObject);

    /**
     * Called on the main thread when sending, the 5-second receive wait, or JSON parsing
     * fails.
     */
    public abstract void onError();
}
