/*
 * Holds the fields every decoded protocol message shares: command and message type, ids,
 * timestamp, error details and two dispatch flags. It also has a body parser and a body printer
 * that do nothing by default and that subclasses override. The response factory fills these
 * through the setters. It keeps the packet the response was built from in sourcePacket, which
 * toString uses to print the request header.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;

import java.math.BigInteger;

public class BLinkBaseResponse {

    private int errorType;  // 0 成功 3 ERROR 4 超时

    private int errorCode; // 对应协议中errorCode

    private String errorReason; // 对应协议中errorMsg

    private BLinkCmdType cmdType;

    private BLinkMsgType msgType;

    /**
     * Plain numeric message id copied from the packet header; the factory also stores the header's
     * large id in bigmsgId.
     */
    protected long msgId;

    protected long timestamp;

    protected BigInteger bigmsgId;

    /**
     * Defaults to true, so a response that never has setSuccess called reports success; the
     * factory's error path sets it to false.
     */
    private boolean success = true;

    /**
     * When set, a heartbeat batch keeps only the last response of the same command, and earlier
     * ones are marked skipAble.
     */
    protected boolean filterAble = false; //是否可过滤

    /**
     * A skipped response is acknowledged back instead of being dispatched to the client.
     */
    protected boolean skipAble = false; //是否需要跳过

    /**
     * The packet this response was decoded from; it can be null, which toString checks for.
     */
    public BLinkPacket sourcePacket;

    public static final int BLINK_RES_CODE_SUCCESS = 0;
    public static final int BLINK_RES_CODE_FAIL = 1;

    /**
     * Receives the raw message body after the factory has stamped ids and types; this base version
     * ignores it.
     */
    protected void parseData(byte[] data) {
    }

    /**
     * Supplies the body text that toString prints, so a subclass that does not override it shows
     * "body[]".
     */
    protected String createProtolBody() {
        return "";
    }

    public BigInteger getBigmsgId() {
        return bigmsgId;
    }

    public BLinkCmdType getCmdType() {
        return cmdType;
    }


    public int getErrorCode() {
        return errorCode;
    }


    public String getErrorReason() {
        return errorReason;
    }


    public int getErrorType() {
        return errorType;
    }

    public long getMsgId() {
        return msgId;
    }


    public BLinkMsgType getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public boolean isFilterAble() {
        return filterAble;
    }

    public boolean isSkipAble() {
        return skipAble;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBigmsgId(BigInteger bigmsgId) {
        this.bigmsgId = bigmsgId;
    }

    public void setCmdType(BLinkCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }


    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setFilterAble(boolean filterAble) {
        this.filterAble = filterAble;
    }

    public void setMsgId(long msgId) {

        this.msgId = msgId;
    }

    public void setMsgType(BLinkMsgType msgType) {
        this.msgType = msgType;
    }

    public void setSkipAble(boolean skipAble) {
        this.skipAble = skipAble;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        String req = "";
        if (sourcePacket != null) {
            if (sourcePacket.packetHead != null) {
                req = sourcePacket.packetHead.toString();
                sourcePacket.packetHead.getbyteMsgId();
            }
        }
        // For a response with no source packet, an empty body and no big id, this prints
        // "BLinkBaseResponse[REQ: ],body[]" followed by "bigmsgId = null" on its own line.
        return "BLinkBaseResponse[REQ: " + req + "]," + "body[" + createProtolBody() + "]" + "\n bigmsgId = " + this.getBigmsgId() + "\n";
    }
}
