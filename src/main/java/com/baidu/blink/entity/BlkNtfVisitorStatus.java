/*
 * Extends the visitor status with the status held before the change and a reason for it, adding
 * only plain getters and setters.
 */
package com.baidu.blink.entity;

// 访客状态通知（上次状态和原因）
public class BlkNtfVisitorStatus extends BlkVisitorStatus {

    // 上次访客状态
    private int lastStatus;

    // 原因
    private String reason;

    public int getLastStatus() {
        return lastStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // The parent's text, which itself nests BlkBaseUser's text and a newline, is followed by
        // another newline before the two added fields, so the result spans several lines.
        final StringBuffer sb = new StringBuffer("BlkNtfVisitorStatus{");
        sb.append(super.toString()).append("\n");
        sb.append("lastStatus=").append(lastStatus);
        sb.append(", reason='").append(reason).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
