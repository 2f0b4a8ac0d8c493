/*
 * Carries one online-consultation list row. It adds visitor contact details, site, user and
 * sub-user ids, a message id, a URL, dispose fields and an optional voice clip to the text, time
 * and sender held by BaseListItemBean. The fields are public and mirrored by plain getters and
 * setters, so both paths read the same value.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.client.bean.BaseListItemBean;

import java.io.Serializable;

/**
 * 在线咨询实体类
 * */

@SuppressWarnings("serial")
public class MsgListItemEntity extends BaseListItemBean implements
        java.io.Serializable {

    public String visitorPhone;
    public String disposeName;
    public String visitorName;
    public String visitorEmail;
    public String siteId;
    public String url;
    public String visitorInfo;
    public String dispose;
    public String subUserId;
    public String userId;
    public String msgId;
    /**
     * Stays null until setVoice, so anything reading getVoice must handle a row without a clip.
     */
    public Voice voice = null;
    public String contacts;
    /**
     * Fixed at 1; changing it makes rows serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Serializable because the enclosing entity is serialized together with its voice field; it
     * has public fields and no accessors.
     */
    public static class Voice implements Serializable {

        public String uuid;
        public float duration;
        public String text;
    }

    /**
     * Hands text, time and from to BaseListItemBean unchanged; every field declared here starts
     * null.
     */
    public MsgListItemEntity(String text, String time, String from) {
        super(text, time, from);
    }

    public String getContacts() {
        return contacts;
    }

    public String getDispose() {
        return dispose;
    }

    public String getDisposeName() {
        return disposeName;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getVisitorEmail() {
        return visitorEmail;
    }

    public String getVisitorInfo() {
        return visitorInfo;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public void setDisposeName(String disposeName) {
        this.disposeName = disposeName;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisitorEmail(String visitorEmail) {
        this.visitorEmail = visitorEmail;
    }

    public void setVisitorInfo(String visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    public void setVoice(Voice voice) {

        this.voice = voice;
    }
}
