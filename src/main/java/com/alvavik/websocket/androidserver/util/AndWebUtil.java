/*
 * Shares one cached thread pool for background work, which creates threads on demand and reuses
 * idle ones.
 */
package com.alvavik.websocket.androidserver.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * web服务工具类
 */

public class AndWebUtil {

    private final static ExecutorService EXECUTORSERVICE = Executors.newCachedThreadPool();

    public static void executeRunnable(Runnable runnable) {
        EXECUTORSERVICE.execute(runnable);
    }

}
