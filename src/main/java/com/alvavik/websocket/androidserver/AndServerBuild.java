/*
 * Collects a port, a timeout and pattern-to-handler pairs, then passes all three to a
 * DefaultAndServer when build() runs; instances come only from create().
 */
package com.alvavik.websocket.androidserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络构建者
 */

public class AndServerBuild {
    private int mPort = 7766;
    private int mTimeout = 8000;
    /**
     * Keyed by pattern, so adding the same pattern twice keeps only the later handler.
     */
    private Map<String, AndServerRequestHandler> mRequestHandlerMap = new HashMap<>();

    private AndServerBuild() {

    }

    public static AndServerBuild create() {
        return new AndServerBuild();
    }

    public void add(String pattern, AndServerRequestHandler requestHandler) {
        mRequestHandlerMap.put(pattern, requestHandler);
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }

    public AndServer build() {
        return new DefaultAndServer(mPort, mTimeout, mRequestHandlerMap);
    }
}
