/*
 * Describes a request for group messages and its reply. Callers add one MsgCondition per group,
 * each holding a group id, a count and a start and end time, then read them back through
 * getMsgConditionList. BlkGetGrpMsgReqGidAck carries one group's result: it collects BlkGrpMsg
 * entries through addMsg, alongside a success flag, a more indicator, a message id and a reason.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取群组离线消息条件
 */
public class BlkGetGrpMsgReqGid {

    /**
     * Starts empty and is handed out by reference, so any change made through the returned list
     * alters this request.
     */
    List<MsgCondition> msgConditionList = new ArrayList<MsgCondition>();

    public void addMsgConditionList (MsgCondition condition) {
        // Keeps insertion order and accepts duplicates and null; nothing here checks grpId or the
        // time range.
        msgConditionList.add(condition);
    }

    public List<MsgCondition> getMsgConditionList(){
        return msgConditionList;
    }

    public static class MsgCondition {
        /**
         * Defaults to an empty id and zeros, but the only constructor overwrites all four fields.
         */
        String grpId = "";
        int size = 0;
        long starttime = 0;
        long endtime = 0;

        public MsgCondition(String grpId, int size, long starttime, long endtime) {
            this.grpId = grpId;
            this.size = size;
            this.starttime = starttime;
            this.endtime = endtime;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getGrpId() {
            return grpId;
        }

        public int getSize() {
            return size;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setGrpId(String grpId) {
            this.grpId = grpId;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }
    }

    public static class BlkGetGrpMsgReqGidAck {

        String grpId = "";
        /**
         * setList replaces this list, so messages added afterwards with addMsg go into the
         * caller's list.
         */
        List<BlkGrpMsg> list = new ArrayList<BlkGrpMsg>();
        /**
         * Starts true, so an ack counts as successful unless setSuccess(false) is called.
         */
        boolean success = true;   // 是否成功
        int more;       // 是否有更多消息 利用本字段分段拉取
        BigInteger msgId;// 最大msgid，可携带该值再次拉取下一组消息
        String reason;

        public void addMsg (BlkGrpMsg msg) {
            list.add(msg);
        }

        public String getGrpId() {
            return grpId;
        }

        public List<BlkGrpMsg> getList() {
            return list;
        }

        public int getMore() {
            return more;
        }

        public BigInteger getMsgId() {
            return msgId;
        }

        public String getReason() {
            return reason;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setGrpId(String grpId) {
            this.grpId = grpId;
        }

        public void setList(List<BlkGrpMsg> list) {
            this.list = list;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public void setMsgId(BigInteger msgId) {
            this.msgId = msgId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

}
