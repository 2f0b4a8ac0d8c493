package com.pridevik.core;

/**
 * 日志模式
 */
public enum LogMode {
    /**
     * Each line carries the calling thread and source position before the message.
     */
    FULL
}
