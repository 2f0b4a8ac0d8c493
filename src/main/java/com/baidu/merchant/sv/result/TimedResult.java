/*
 * Result carrying a timestamp, with its message always set to "Success".
 */
package com.baidu.merchant.sv.result;

public class TimedResult extends BaseResult {

    private long timestamp;

    public TimedResult(long timestamp) {
        super("Success");
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
