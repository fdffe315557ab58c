/*
 * Collects a URL, an HTTP method and a key/value map, and renders them as one URL string for
 * request building and logging. method starts as GET, and the fast-link flag is only stored and
 * read back here.
 */
package com.alvavik.websocket.net;

import android.text.TextUtils;

import com.common.volley.Request;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParams {
    private boolean couldFastLink = false;
    private Map<String, Object> params;
    public int method;
    public String url;

    public RequestParams() {
        this.params = new HashMap<>();
        this.method = Request.Method.GET;
    }

    /**
     * Empty or null keys are ignored, null values are stored as an empty value, and a repeated key
     * replaces the earlier value.
     */
    public void addParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    /**
     * Removes the fixed service endpoint string from url, leaving whatever follows it; url must be
     * set before this is called.
     */
    public String getMethod() {
        String replace = url.replace("https://server.vendor.example/services/ajax.html", "");
        return replace;
    }

    @Override
    public String toString() {
        // No separator is inserted before the first pair, so url must already end where &key=value
        // can follow, and pairs come in HashMap order, which is unspecified. E.g. url u?a=1 with
        // param b set to 2 gives u?a=1&b= followed by the encoded 2.
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            sb.append("&").append(key).append("=").append(StaticUtils.encode(String.valueOf(params.get(key))));
        }
        return sb.toString();
    }

    /**
     * Same layout as toString but with raw, unencoded values, passed to ILogger.d only.
     */
    public void printParams() {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            builder.append("&").append(key).append("=").append(params.get(key));
        }
        ILogger.d("请RequestClient 求=>" + builder.toString());
    }

    public void setFastLink(boolean couldFastLink) {
        this.couldFastLink = couldFastLink;
    }

    public boolean couldFastLink() {
        return couldFastLink;
    }
}
