package com.pridevik.core;

/**
 * 日志格式化器
 */
public interface LogFormatter {

    /**
     * @param template 日志内容模板
     * @param args     模板参数
     * @return 格式化后的日志内容
     */
    String format(String template, Object... args);
}
