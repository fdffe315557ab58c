/*
 * Serves one accepted connection on its own thread. It hands the connection to the HttpService
 * again and again, each call reading a request, running a handler and writing the response. This
 * repeats until the owning server stops looping or the connection closes.
 */
package com.alvavik.websocket.androidserver;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;

/**
 * 网络请求处理
 */

public class RequestHandleTask extends Thread{
    private DefaultAndServer mWebServerThread;
    private final HttpService mHttpService;
    private final HttpServerConnection mServerConnection;
    public RequestHandleTask(DefaultAndServer webServerThread,  HttpService httpService, HttpServerConnection serverConnection) {
        this.mWebServerThread = webServerThread;
        this.mHttpService = httpService;
        this.mServerConnection = serverConnection;
    }

    public void run() {
        try {
            while (mWebServerThread.isLooping() && mServerConnection.isOpen()) {
                // A fresh context per request keeps attributes from one request out of the next on
                // the same connection.
                mHttpService.handleRequest(mServerConnection, new BasicHttpContext());
            }
        } catch (IOException e) {
        } catch (HttpException e) {
        }finally {
            try {
                // Any I/O or protocol error ends the loop silently, and shutdown runs on every
                // exit path.
                mServerConnection.shutdown();
            } catch (IOException e) {

            }
        }
    }
}
