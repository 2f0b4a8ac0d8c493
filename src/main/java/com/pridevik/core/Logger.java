/*
 * Static entry points that pass straight to LogFacade; debug uses its path that takes no
 * throwable.
 */
package com.pridevik.core;

/**
 * 日志工具入口
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String template, Object... args) {
        LogFacade.log(template, args);
    }

    public static void debug(String template, Object... args) {
        LogFacade.logWithoutThrowable(template, args);
    }
}
