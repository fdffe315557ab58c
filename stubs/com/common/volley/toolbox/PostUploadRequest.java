/*
 * Posts one file as a multipart/form-data body with a single part named "image", read whole into
 * memory, and hands the reply to the listener as text decoded with the charset from its headers,
 * UTF-8 by default.
 */
package com.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Volley fork's com.common.volley.toolbox.PostUploadRequest (no artifact): a
 * multipart/form-data POST of one file (field "image", as net.UpLoadImageService names it) on the
 * served Volley; the reply body reaches the listener as a String.
 */
public class PostUploadRequest extends Request<String> {
    private static final String BOUNDARY = "----PostUploadRequestBoundary";
    private final File file;
    private final Response.Listener<String> listener;

    public PostUploadRequest(String url, File file, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.file = file;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(file.toPath()));
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return com.android.volley.Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
