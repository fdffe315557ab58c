package com.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Volley fork's com.common.volley.toolbox.JsonObjectRequest (no artifact): a GET
 * (a POST of the JSON body when one is given) whose reply is a JSONObject, on the served Volley.
 * The fork's cookie handling: setSaveCookie sends the stored cookie in a "Cookie" header,
 * removeCookie sends none, and a cookie the server sets ("Set-Cookie", up to the first ';') is
 * handed to the listener under the key "Cookie" of the reply, for the caller to store.
 */
public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final JSONObject body;
    private String cookie;

    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(jsonRequest == null ? Method.GET : Method.POST, url, errorListener);
        this.listener = listener;
        this.body = jsonRequest;
    }

    public void setSaveCookie(String cookie) {
        this.cookie = cookie;
    }

    public void removeCookie() {
        this.cookie = null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return cookie == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("Cookie", cookie);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    json.put("Cookie", header.getValue().split(";", 2)[0]);
                }
            }
            return com.android.volley.Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
