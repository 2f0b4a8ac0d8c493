/*
 * Describes one request for offline messages of an account: the account and role, how many
 * messages to fetch at most per call, a start and end timestamp, and whether only user-to-user
 * messages or all messages are wanted. Callers pick a constructor, set the time window through
 * setStarttime and setEndtime, and the values are read back through the getters. No code here ties
 * the fields together or checks their ranges.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlKOfflineCount implements Serializable {

    /**
     * 帐户信息
     */
    private BlkAccount account;

    /**
     * 获取全部信息
     */
    public static final int ALL_TO_PEER = 1;
    /**
     * 获取用户<->用户对话信息
     */
    public static final int PEER_TO_PEER = 0;

    /**
     * 一次最多获取多少条离线信息
     */
    private int count = 20;

    /**
     * 结束时间戳
     */
    private long endtime;

    /**
     * 获取消息的类型(默认用户<->用户类型消息)
     */
    private int getMsgType;

    /**
     * 获取对象角色
     */
    private int role;

    /**
     * 起始时间戳
     */
    private long starttime;

    /**
     * Keeps count at its default of 20, and getMsgType at 0, which equals PEER_TO_PEER.
     */
    public BlKOfflineCount() {
    }

    /**
     * The count argument replaces the default of 20, so passing 0 gives 0. getMsgType stays 0,
     * which is PEER_TO_PEER, and both timestamps stay 0 until their setters run.
     */
    public BlKOfflineCount(BlkAccount account, int role, int count) {
        this.account = account;
        this.count = count;
        this.role = role;
    }

    public BlKOfflineCount(BlkAccount account, int role, int count, int getMsgType) {
        this.account = account;
        this.count = count;
        this.role = role;
        this.getMsgType = getMsgType;
    }

    public BlkAccount getAccount() {
        return account;
    }

    public int getCount() {
        return count;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getGetMsgType() {
        return getMsgType;
    }

    public int getRole() {
        return role;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setGetMsgType(int getMsgType) {
        this.getMsgType = getMsgType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }
}
