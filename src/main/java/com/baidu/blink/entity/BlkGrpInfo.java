/*
 * Holds one group's details as filled in through setters: id strings, a message id, extra data, a
 * member count and a success flag.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;

public class BlkGrpInfo {
    private String gid;
    private String sid;
    BigInteger msgId;
    private String adata;
    private int memberCount;
    /**
     * Defaults to true, so isSuccess reports success until setSuccess(false) is called;
     * memberCount stays 0, and the strings and msgId stay null until set.
     */
    boolean success = true;

    public String getAdata() {
        return adata;
    }

    public String getGid() {
        return gid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public BigInteger getMsgId() {
        return msgId;
    }

    public String getSid() {
        return sid;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMsgId(BigInteger msgId) {
        this.msgId = msgId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
