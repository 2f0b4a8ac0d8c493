/*
 * A smaller value means higher priority, each level 256 times the last; null ranks below every
 * priority.
 */
package com.baidu.tuan.core.dataservice.mapi;

public enum Priority
{
    /**
     * IDLE needs a long literal because it exceeds int's maximum.
     */
    URGENT(1), HIGH(256), MEDIUM(65536), LOW(16777216), IDLE(2147483648L);

    private long value;

    private Priority(long value)
    {
        this.value = value;
    }

    public boolean higherThan(Priority other)
    {
        return other == null || value() < other.value();
    }

    public boolean lowerThan(Priority other)
    {
        return other != null && value() > other.value();
    }

    public long value()
    {
        return value;
    }
}
