/*
 * Holds the profile of one user: an account, enterprise id, device, nickname, status and free-form
 * text fields. It converts to and from the CgTypes.User protocol type, but only the account's user
 * name and auth type plus eid cross that conversion, and the other fields stay local. The uid and
 * auth-type accessors go through the nested account, so an instance made with the no-argument
 * constructor needs setAccount before them.
 */
package com.baidu.blink.entity;

import com.baidu.protol.cg.CgTypes;

import java.io.Serializable;

/**
 * BlkBaseUser 账户资料
 */
public class BlkBaseUser implements Serializable {
    /**
     * 帐户信息
     */
    protected BlkAccount account;

    /**
     * 企业id
     */
    protected int eid;

    /**
     * 登录设备类型
     */
    protected int device;
    /**
     * 扩展字段
     */
    protected String info;

    /**
     * 昵称
     */
    protected String nickname;

    /**
     * 上层系统使用
     */
    protected String sinfo;

    /**
     * 用户状态
     */
    protected int status = BlkConstant.BlkStatus.BLK_STAT_INVALID;

    /**
     * 客户端自定义的业务数据
     */
    protected String adata;

    /**
     * Leaves account null, so getUid, getAuthType, setUid and setAuthType throw
     * NullPointerException until setAccount is called. status starts at BLK_STAT_INVALID.
     */
    public BlkBaseUser() {
    }

    /**
     * Decodes the id bytes with the platform default charset, so changeToPb returns the same bytes
     * only when both run under the same default. Nickname, device and the other fields stay unset,
     * and status stays BLK_STAT_INVALID.
     */
    public BlkBaseUser(CgTypes.User csr) {
        this.account = new BlkAccount();
        this.account.setUserName(new String(csr.id));
        this.account.setAuthType(csr.authtype);
        this.eid = csr.getEid();
    }

    public BlkBaseUser(String uid, int eid, int authType) {
        this.account = new BlkAccount();
        this.account.setUserName(uid);
        this.account.setAuthType(authType);
        this.eid = eid;
    }

    public CgTypes.User changeToPb() {
        CgTypes.User user = new CgTypes.User();
        // getBytes encodes with the platform default charset. A null account or null user name
        // throws NullPointerException here.
        user.id = this.account.getUserName().getBytes();
        user.authtype = this.account.getAuthType();
        user.setEid(this.eid);
        return user;
    }

    public BlkAccount getAccount() {
        return account;
    }

    public String getAdata() {
        return adata;
    }

    public int getAuthType() {
        return this.account.getAuthType();
    }

    public int getDevice() {
        return device;
    }

    public int getEid() {
        return eid;
    }

    public String getInfo() {
        return info;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSinfo() {
        return sinfo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads through account, so it returns null when an account is set but holds no name.
     */
    public String getUid() {
        return this.account.getUserName();
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    /**
     * setAuthType
     *
     * @param authType 认证类型
     */
    public void setAuthType(int authType) {
        this.account.setAuthType(authType);
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    /**
     * setStatus
     *
     * @param status 状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes into the BlkAccount object, so any other holder of the same account reference sees
     * the new name.
     */
    public void setUid(String uid) {
        this.account.setUserName(uid);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkBaseUser{");
        sb.append("account=").append(account);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", eid=").append(eid);
        sb.append(", device=").append(device);
        sb.append(", info='").append(info).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }
}
