/*
 * Holds the outcome of a login: token, nickname, user id, a status code, a reserved string and a
 * message id, each set through a constructor or a setter.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlkLoginResult implements Serializable {

    private String token;
    private String nickName = "";
    private String uid = "";
    private int status = 0;
    private String reserved;
    private long msgid = -1L;//单end消息最大msgid

    /**
     * Leaves token and reserved null, while nickName and uid start as empty strings, status as 0
     * and msgid as -1.
     */
    public BlkLoginResult() {}

    /**
     * Sets only the three identity fields; status stays 0 and msgid stays -1.
     */
    public BlkLoginResult(String token, String nickName, String uid) {
        this.token = token;
        this.nickName = nickName;
        this.uid = uid;
    }

    public long getMsgid() {
        return msgid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReserved() {
        return reserved;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints only token, nickName, uid and reserved; status and msgid are left out.
        final StringBuffer sb = new StringBuffer("BlkLoginResult{");
        sb.append("token='").append(token).append('\'');
        sb.append(", nickName='").append(nickName).append('\'');
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", reserved='").append(reserved).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
