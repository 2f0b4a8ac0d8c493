/*
 * Holds the settings for one logger: verbose level, enabled, stack depth 0 and FULL mode by
 * default, each exposed through a getter.
 */
package com.pridevik.core;

import android.util.Log;

/**
 * 日志对象配置
 */
public final class LoggerConfig {

    private int level = Log.VERBOSE;

    private boolean enabled = true;

    private int stackDepth = 0;

    private LogMode mode = LogMode.FULL;

    private LogFormatter formatter;

    /**
     * 获取日志等级
     *
     * @return 日志等级
     */
    public int getLevel() {
        return level;
    }

    /**
     * 日志是否打开,false表示关闭
     *
     * @return 日志是否打开
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return 日志模式
     */
    public LogMode getMode() {
        return mode;
    }

    /**
     * @return 栈深度
     */
    public int getStackDepth() {
        return stackDepth;
    }

    /**
     * 获取格式化器
     *
     * @return 格式化器
     */
    public LogFormatter getFormatter() {
        // Created lazily on the first call and kept in the field, so every later call returns the
        // same DefaultFormatter instance.
        if (formatter == null) {
            formatter = new DefaultFormatter();
        }
        return formatter;
    }

}
