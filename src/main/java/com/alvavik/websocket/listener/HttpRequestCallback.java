package com.alvavik.websocket.listener;

/**
 * Request回调类
 *
 * @param <T> {@link org.json.JSONArray} or {@link org.json.JSONObject}
 */
public interface HttpRequestCallback<T> {
    /**
     * T is the parsed response body, a JSONArray or a JSONObject.
     */
    void onResponse(T result);

    void onResponseError(Exception result);
}
