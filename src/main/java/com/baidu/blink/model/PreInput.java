/*
 * Deprecated holder of the sender, receiver, site and content values for pre-input, made up of
 * plain getters and setters. The one exception is eid, whose setter discards its argument.
 */
package com.baidu.blink.model;

/**
 * @Description 预输入类
 * @deprecated 已经废弃
 */
@Deprecated
public class PreInput {

    private String fromId;
    private int fromType;
    private String toId;
    /**
     * This field has a setter but no getter in the class.
     */
    private int toType;
    private String siteId = "";
    /**
     * Stays "" for every instance, because setEid ignores its argument.
     */
    private String eid = "";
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

    public int getFromType() {
        return fromType;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getToId() {
        return toId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // eid 不再保存
    public void setEid(String eid) {
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

}
