/*
 * Holder for one long value that is set once at construction.
 */
package com.baidu.merchant.sv.result;

public class LongValue {

    private long value;

    public LongValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
