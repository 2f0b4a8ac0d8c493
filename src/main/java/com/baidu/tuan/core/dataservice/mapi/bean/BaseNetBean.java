package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * The envelope of an mapi answer: {errno, msg | errmsg, timestamp, serverlogid, ...}.
 */
public class BaseNetBean implements KeepAttr {
    public long errno;
    public String msg;
    public String errmsg;
    public long timestamp;
    public long serverlogid;
}
