/*
 * Carries a visitor's typed input together with sender and receiver ids and types, site id and
 * enterprise id, all kept as strings. Every field except fromId and toId starts as an empty
 * string. Those two stay null until their setters run, so code reading them must handle null.
 */
package com.baidu.newbridge.entity;

/**
 * 访客信息的输入
 */
public class PreInput {
    private String fromType = "";
    private String toType = "";
    private String fromId;
    /**
     * 数据中心ID
     */
    private String siteId = "";
    private String toId;
    private String eid = "";
    /**
     * 用户输入的内容
     */
    private String content = "";

    public String getContent() {
        return content;
    }

    public String getEid() {
        return eid;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromType() {
        return fromType;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getToId() {
        return toId;
    }

    public String getToType() {
        return toType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }
}
