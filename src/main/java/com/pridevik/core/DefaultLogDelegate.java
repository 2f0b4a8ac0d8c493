/*
 * Writes log lines to android.util.Log under a tag and the LoggerConfig from the last createLogger
 * call, which decides whether to log, how to format, at what level and in which mode. In FULL mode
 * each line is prefixed with the thread name and the file and line of the caller, found by walking
 * the stack.
 */
package com.pridevik.core;

import android.util.Log;

/**
 * 默认日志委托人，输出到 android.util.Log
 */
public class DefaultLogDelegate implements LogDelegate {

    private String tag = "Logger";

    private LoggerConfig config = new LoggerConfig();

    @Override
    public LoggerConfig createLogger(String clas) {
        if (clas != null) {
            tag = clas;
        }
        // Each call replaces the config, so settings made on a config returned earlier stop having
        // any effect.
        config = new LoggerConfig();
        return config;
    }

    @Override
    public void log(String template, Object... args) {
        logThrowable(null, template, args);
    }

    @Override
    public void logThrowable(Throwable ex, String template, Object... args) {
        if (!config.isEnabled()) {
            return;
        }
        String message = config.getFormatter().format(template, args);
        if (config.getMode() == LogMode.FULL) {
            message = "[" + Thread.currentThread().getName() + "] " + caller() + " " + message;
        }
        if (ex != null) {
            message = message + '\n' + Log.getStackTraceString(ex);
        }
        Log.println(config.getLevel(), tag, message);
    }

    /**
     * The first frame outside this package, moved up by the configured stack depth.
     */
    private String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            // Frames of classes in the LogFacade package, this delegate and Logger included, are
            // skipped to reach the caller.
            if (!trace[i].getClassName().startsWith(LogFacade.class.getPackage().getName())) {
                // The stack depth moves further out, clamped to the last frame; e.g. i = 3 and
                // depth 2 in a trace of 4 frames gives min(5, 3) = 3.
                StackTraceElement e = trace[Math.min(i + config.getStackDepth(), trace.length - 1)];
                return "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
            }
        }
        return "";
    }
}
