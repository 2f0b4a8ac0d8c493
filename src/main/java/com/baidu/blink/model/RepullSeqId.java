/*
 * Mutable record of one seqId to pull again, together with the time of the last attempt and the
 * number of attempts so far. Callers update those two values through the setters.
 */
package com.baidu.blink.model;

/**
 * @Description 重试拉取seqID类
 */
public class RepullSeqId {

    private int seqId;
    private long lastTryTime; //上次时间戳
    private int retryCount; //重试次数

    /**
     * Leaves seqId, lastTryTime and retryCount at zero.
     */
    public RepullSeqId() {

    }

    public RepullSeqId(int seqId, long lastTryTime, int retryCount) {
        super();
        this.seqId = seqId;
        this.lastTryTime = lastTryTime;
        this.retryCount = retryCount;
    }

    public long getLastTryTime() {
        return lastTryTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setLastTryTime(long lastTryTime) {
        this.lastTryTime = lastTryTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

}
