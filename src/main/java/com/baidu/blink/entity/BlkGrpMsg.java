/*
 * Models one group message: sender, group id, session id, extra data, sender role, message id,
 * reason, system time and an ordered list of BlkMsgNode parts. BlkMsgNode holds one part's type,
 * text and timestamp. BlkGrpMsgNode pairs a single part with its sender, session id, extra data
 * and sender role.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组消息消息
 */

public class BlkGrpMsg {
    private String gid;

    private BlkBaseUser from;
    private List<BlkMsgNode> msgNodeList;
    private String sid;// 本次会话唯一标识
    private String adata;
    BigInteger msgId;
    private int role = 0;  // 消息发送方在群组中的角色。0:成员，1:管理员，2:群主
    private String reason;
    /**
     * A plain long that stays 0 unless setSystemTime is called.
     */
    long systemTime;

    /**
     * Leaves msgNodeList null, so callers of getMsgNodeList must check for null or call
     * setMsgNodeList first.
     */
    public BlkGrpMsg() {

    }

    /**
     * Builds a list holding one node of type 0 that carries msg. For example, new BlkGrpMsg("g1",
     * "hi") gives a list of size 1 whose node returns "hi" from getMsg and 0 from getmType.
     */
    public BlkGrpMsg (String gid, String msg) {
        this.gid = gid;
        msgNodeList = new ArrayList<BlkMsgNode>();
        BlkMsgNode node = new BlkMsgNode(0, msg);
        msgNodeList.add(node);
    }

    /**
     * Unlike the no-arg constructor, the result has a non-null list with one type-0 node whose
     * text is null, and a null gid.
     */
    public static BlkGrpMsg create () {
        return new BlkGrpMsg(null, null);
    }

    public String getAdata() {
        return adata;
    }

    public BlkBaseUser getFrom() {
        return from;
    }


    public String getGid() {
        return gid;
    }


    public BigInteger getMsgId() {
        return msgId;
    }


    public List<BlkMsgNode> getMsgNodeList() {
        // Returns the live list, so edits made through it change this message.
        return msgNodeList;
    }


    public String getReason() {
        return reason;
    }

    public int getRole() {
        return role;
    }

    public String getSid() {
        return sid;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setFrom(BlkBaseUser from) {
        this.from = from;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMsgId(BigInteger msgId) {
        this.msgId = msgId;
    }

    public void setMsgNodeList(List<BlkMsgNode> msgNodeList) {
        this.msgNodeList = msgNodeList;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }


    public static class BlkMsgNode{
        private int mType;
        private String msg;
        private long timestamp;

        /**
         * timestamp is not set here and stays 0 until setTimestamp is called.
         */
        public BlkMsgNode(int type, String msg) {
            this.mType = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getmType() {
            return mType;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setmType(int mType) {
            this.mType = mType;
        }
    }

    /**
     * Holds exactly one BlkMsgNode rather than a list, and every field stays null or 0 until its
     * setter runs.
     */
    public static class BlkGrpMsgNode{
        private BlkBaseUser user;  //消息发送方
        private BlkMsgNode msgNode;
        private String sid;
        private String adata;
        private int usertype; //消息发送方的角色。0:成员，1:管理员，2:群主

        public String getAdata() {
            return adata;
        }

        public BlkMsgNode getMsgNode() {
            return msgNode;
        }

        public String getSid() {
            return sid;
        }

        public BlkBaseUser getUser() {
            return user;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setAdata(String adata) {
            this.adata = adata;
        }

        public void setMsgNode(BlkMsgNode msgNode) {
            this.msgNode = msgNode;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setUser(BlkBaseUser user) {
            this.user = user;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

    }

}
