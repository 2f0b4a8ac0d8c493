/*
 * Carries one session-status notification: the account and role it concerns, a status code and
 * reason, site and session ids, two free-form string fields, a list of transfer nodes and how the
 * party joined. It is a Serializable bean with only the implicit default constructor, so a
 * receiver fills it field by field through setters and reads it back with getters. Every field
 * except joinAction starts at Java's default of null or 0.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

// 会话状态通知帧
public class BlkNtfSessionStatus implements Serializable {

    /**
     * Printed through its own toString when this frame's toString runs.
     */
    private BlkAccount account;

    // 用户角色
    private int role;

    // 会话状态
    private int sessStatus;

    // 原因
    private String reason;

    private int eid;

    // 站点id
    private long siteId;

    // 会话id
    private String sessionId;

    // 扩展字段
    private String sinfo;

    // 扩展保留字段
    private String adata;

    // 转移节点信息
    private List<BlkChangeSessionNode> changeNodes;

    // 会话加入动作
    private int joinAction = -1;

    // 会话加入方式
    private int joinType;

    public BlkAccount getAccount() {
        return account;
    }

    public String getAdata() {
        return adata;
    }

    /**
     * Returns the stored list itself, which is null if setChangeNodes was never called.
     */
    public List<BlkChangeSessionNode> getChangeNodes() {
        return changeNodes;
    }

    public int getEid() {
        return eid;
    }

    /**
     * A frame built without setJoinAction reports -1 here, while getJoinType reports 0 in the same
     * case.
     */
    public int getJoinAction() {
        return joinAction;
    }

    public int getJoinType() {
        return joinType;
    }

    public String getReason() {
        return reason;
    }

    public int getRole() {
        return role;
    }

    public int getSessStatus() {
        return sessStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSinfo() {
        return sinfo;
    }

    /**
     * The site id is a long here, while BlkVisitorStatus keeps it as an int, so copying it from
     * this frame into a visitor status needs a narrowing cast.
     */
    public long getSiteId() {
        return siteId;
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setChangeNodes(List<BlkChangeSessionNode> changeNodes) {
        this.changeNodes = changeNodes;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setJoinAction(int joinAction) {
        this.joinAction = joinAction;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSessStatus(int sessStatus) {
        this.sessStatus = sessStatus;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, so account and changeNodes appear through their
        // own toString output.
        final StringBuffer sb = new StringBuffer("BlkNtfSessionStatus{");
        sb.append("account=").append(account);
        sb.append(", role=").append(role);
        sb.append(", sessStatus=").append(sessStatus);
        sb.append(", reason='").append(reason).append('\'');
        sb.append(", eid=").append(eid);
        sb.append(", siteId=").append(siteId);
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", changeNodes=").append(changeNodes);
        sb.append(", joinAction=").append(joinAction);
        sb.append(", joinType=").append(joinType);
        sb.append('}');
        return sb.toString();
    }
}
