/*
 * Callback that writes an Apache HttpCore response for one request, for a handler registered
 * through AndServerBuild.add.
 */
package com.alvavik.websocket.androidserver;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求接口
 */

public interface AndServerRequestHandler {
    void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException;
}
