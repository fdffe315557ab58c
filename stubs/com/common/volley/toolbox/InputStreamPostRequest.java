/*
 * Hands the reply's raw bytes to the listener as an in-memory stream, printing any JSONException
 * the listener throws.
 */
package com.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for the Volley fork's com.common.volley.toolbox.InputStreamPostRequest (no artifact):
 * a request on the served Volley whose reply body reaches the listener as an InputStream.
 */
public class InputStreamPostRequest extends Request<InputStream> {
    private final Response.Listener<InputStream> listener;

    public InputStreamPostRequest(int method, String url, Response.Listener<InputStream> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected com.android.volley.Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return com.android.volley.Response.<InputStream>success(new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
