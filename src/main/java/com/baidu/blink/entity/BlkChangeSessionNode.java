/*
 * Records how one member of a multi-party session changed: the account, its right and status
 * before and after, and the kind of change. A fresh node holds 0 in every int field and a null
 * account. Nothing checks that the values fall in the ranges listed in BlkConstant.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlkChangeSessionNode implements Serializable {
    /**
     * 用户信息
     */
    private BlkAccount blkAccount;
    /**
     * (变化前)权限
     */
    private int preRight;

    /**
     * (变化后)权限
     */
    private int curRight;

    /**
     * (变化前)状态
     */
    private int preStat;

    /**
     * (变化后)状态
     */
    private int curStat;

    /**
     * 多功能对话修改类型
     */
    private int changeSessionType;

    public BlkAccount getBlkAccount() {
        return blkAccount;
    }

    public int getChangeSessionType() {
        return changeSessionType;
    }

    public int getCurRight() {
        return curRight;
    }

    public int getCurStat() {
        return curStat;
    }

    public int getPreRight() {
        return preRight;
    }

    public int getPreStat() {
        return preStat;
    }

    public void setBlkAccount(BlkAccount blkAccount) {
        this.blkAccount = blkAccount;
    }

    /**
     * BlkConstant.BlkChangeSessionType lists values 0 to 4 under the same description. The setter
     * accepts any int, and the default 0 equals BLK_SESSION_ADD.
     */
    public void setChangeSessionType(int changeSessionType) {
        this.changeSessionType = changeSessionType;
    }

    public void setCurRight(int curRight) {
        this.curRight = curRight;
    }

    public void setCurStat(int curStat) {
        this.curStat = curStat;
    }

    public void setPreRight(int preRight) {
        this.preRight = preRight;
    }

    public void setPreStat(int preStat) {
        this.preStat = preStat;
    }

    @Override
    public String toString() {
        // Prints both statuses before both rights, which is not the order the fields are declared
        // in.
        final StringBuffer sb = new StringBuffer("BlkChangeSessionNode{");
        sb.append("blkAccount=").append(blkAccount);
        sb.append(", preStat=").append(preStat);
        sb.append(", curStat=").append(curStat);
        sb.append(", preRight=").append(preRight);
        sb.append(", curRight=").append(curRight);
        sb.append(", changeSessionType=").append(changeSessionType);
        sb.append('}');
        return sb.toString();
    }
}
