/*
 * A plain record whose public field names become Gson's JSON keys, so renaming a field changes the
 * uploaded format.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import java.util.Map;

/**
 * One statistics record, serialised with Gson into the upload's log data.
 */
public class StatData {
    /** 0: elapse event, 1: event. */
    public int type;
    public String actionID;
    public String actionExt;
    public String category;
    public String targetCity;
    public String bduss;
    public String uid;
    public String stoken;
    public String cuid;
    public String uuid;
    public String network;
    public String operator;
    public String timestamp;
    /**
     * The caller's free-form values, serialised as a nested JSON object.
     */
    public Map<String, Object> note;

    @Override
    public String toString() {
        return "StatData{type=" + type + ", actionID=" + actionID + ", actionExt=" + actionExt
                + ", category=" + category + ", timestamp=" + timestamp + ", note=" + note + "}";
    }
}
