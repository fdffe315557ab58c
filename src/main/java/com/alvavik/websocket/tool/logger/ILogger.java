/*
 * Routes every log call through log, which builds a header and writes one Log.println entry under
 * the tag held in settings. The public methods only turn their input into a String, either with
 * String.valueOf or through format, and pass a priority. Settings is a single static instance
 * shared by all callers, so a change made after init applies to every later call.
 */
package com.alvavik.websocket.tool.logger;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's log facade over android.util.Log. init sets the tag and returns the settings:
 * methodCount lines of the calling stack and the thread name are put before each message, and
 * LogLevel.NONE silences everything. A message with arguments is formatted with String.format;
 * when it does not match them it is printed as it is. Objects are printed with toString.
 */
public class ILogger {

    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void d(Object object) {
        log(Log.DEBUG, String.valueOf(object));
    }

    public static void e(Object object) {
        log(Log.ERROR, String.valueOf(object));
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, format(message, args));
    }

    public static void i(Object object) {
        log(Log.INFO, String.valueOf(object));
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    private static String format(String message, Object... args) {
        // A null message becomes "null", and a message with no arguments never goes through
        // String.format, so a stray % in it is printed as it is.
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    private static void log(int priority, String message) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder header = new StringBuilder();
        if (settings.showThreadInfo) {
            header.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // the first frame outside this class is the caller
        int caller = 0;
        // Frames before this class, such as Thread.getStackTrace itself, are skipped, and the
        // second loop then skips log and the public method that called it. For a trace
        // [Thread.getStackTrace, ILogger.log, ILogger.d, Caller.run, Outer.call], caller ends at
        // 3. If no frame of this class is found, caller reaches trace.length and no stack lines
        // are printed.
        while (caller < trace.length && !trace[caller].getClassName().equals(ILogger.class.getName())) {
            caller++;
        }
        while (caller < trace.length && trace[caller].getClassName().equals(ILogger.class.getName())) {
            caller++;
        }
        // With the default methodCount of 2, the example above prints Caller.run and Outer.call; a
        // count of zero or less prints no stack lines.
        for (int i = caller; i < trace.length && i < caller + settings.methodCount; i++) {
            StackTraceElement element = trace[i];
            header.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':')
                    .append(element.getLineNumber()).append(")\n");
        }
        Log.println(priority, settings.tag, header + message);
    }

    /**
     * Output settings, changed fluently from init.
     */
    public static class Settings {

        private String tag = "ILogger";
        private int methodCount = 2;
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            this.showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
