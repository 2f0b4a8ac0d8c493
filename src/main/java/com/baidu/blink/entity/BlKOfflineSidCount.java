/*
 * Describes a request for offline messages of one session, named by its session id, with a
 * per-call count and a start and end timestamp. It is a plain serializable holder whose fields are
 * set through the constructor or setters and read back unchecked.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlKOfflineSidCount implements Serializable {

    /**
     * 一次获取多少条离线消息
     */
    private int count;

    /**
     * 结束时间戳
     */
    private long endtime;

    /**
     * 会话id
     */
    private String sessionId;

    /**
     * 起始时间戳
     */
    private long starttime;

    /**
     * Unlike BlKOfflineCount, count has no default here, so this constructor leaves it at 0 and
     * sessionId null.
     */
    public BlKOfflineSidCount() {
    }

    public BlKOfflineSidCount(String sessionId, int count) {
        this.sessionId = sessionId;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlKOfflineSidCount{");
        // The text starts with Object's toString of this instance and a line break, and it leaves
        // out starttime and endtime.
        sb.append(super.toString()).append("\n");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", count=").append(count);
        sb.append('}');
        return sb.toString();
    }
}
