/*
 * Holds the reply to an offline-message count request: a type code plus two lists of count
 * entries, one of BlKOfflineCount and one of BlKOfflineSidCount. It is a Serializable bean, and
 * callers fill the lists.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息计数响应
 */
public class BlkOfflineCountResponse implements Serializable {

    private int type; // 响应类型
    private List<BlKOfflineCount> offlineCounts;
    private List<BlKOfflineSidCount> offlineSidCounts;

    /**
     * Both lists start empty rather than null, so a caller can add to getOfflineCounts() or
     * getOfflineSidCounts() straight away. type stays 0.
     */
    public BlkOfflineCountResponse() {
        offlineCounts = new ArrayList<BlKOfflineCount>();
        offlineSidCounts = new ArrayList<BlKOfflineSidCount>();
    }

    /**
     * Stores both lists by reference with no null check, so either getter can return null after
     * this constructor, unlike after the no-argument one. type is left at 0.
     */
    public BlkOfflineCountResponse(List<BlKOfflineCount> offlineCounts, List<BlKOfflineSidCount> offlineSidCounts) {
        this.offlineSidCounts = offlineSidCounts;
        this.offlineCounts = offlineCounts;
    }

    public List<BlKOfflineCount> getOfflineCounts() {
        return offlineCounts;
    }

    public List<BlKOfflineSidCount> getOfflineSidCounts() {
        return offlineSidCounts;
    }

    public int getType() {
        return type;
    }

    public void setOfflineCounts(List<BlKOfflineCount> offlineCounts) {
        this.offlineCounts = offlineCounts;
    }

    public void setOfflineSidCounts(List<BlKOfflineSidCount> offlineSidCounts) {
        this.offlineSidCounts = offlineSidCounts;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkOfflineCountResponse{");
        sb.append("type=").append(type);
        sb.append(", offlineCounts=").append(offlineCounts);
        sb.append(", offlineSidCounts=").append(offlineSidCounts);
        sb.append('}');
        return sb.toString();
    }
}
