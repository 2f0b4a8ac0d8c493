package com.pridevik.core;

/**
 * 日志门面
 */
public final class LogFacade {

    private static LogDelegate logger = new DefaultLogDelegate();

    private LogFacade() {
    }

    /**
     * 为日志对象创建一个配置
     *
     * @param clas 日志标签
     * @return 配置对象
     */
    public static LoggerConfig createLogger(final String clas) {
        // Every call installs a fresh delegate that all later log calls use, whichever class they
        // come from.
        logger = new DefaultLogDelegate();
        return logger.createLogger(clas);
    }

    /**
     * 日志记录
     *
     * @param template 日志内容模板
     * @param args     模板参数
     */
    public static void log(final String template, final Object... args) {
        logger.log(template, args);
    }

    /**
     * 日志记录
     *
     * @param template 日志内容模板
     * @param args     模板参数
     */
    public static void logWithoutThrowable(final String template,
                                           final Object... args) {
        // Passes a null throwable, which the delegate contract permits.
        logger.logThrowable(null, template, args);
    }

}
