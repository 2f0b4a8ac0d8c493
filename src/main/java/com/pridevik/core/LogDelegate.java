package com.pridevik.core;

/**
 * 日志处理委托人
 */
public interface LogDelegate {

    /**
     * 为日志对象创建一个配置
     *
     * @param clas 日志标签
     * @return 配置对象
     */
    public LoggerConfig createLogger(String clas);

    /**
     * 日志记录
     *
     * @param template 日志内容模板
     * @param args     模板参数
     */
    public void log(String template, Object... args);

    /**
     * 日志记录
     *
     * @param ex       异常，可以为null
     * @param template 日志内容模板
     * @param args     模板参数
     */
    public void logThrowable(Throwable ex, String template, Object... args);

}
