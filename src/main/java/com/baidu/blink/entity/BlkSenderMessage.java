/*
 * Groups offline notification messages by sending account: the account, its role, an int flag for
 * whether more messages remain, and the BlkNtfMessage list itself.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

// 按发送者分组的离线消息
public class BlkSenderMessage implements Serializable {

    private BlkAccount blkAccount;

    // 是否还有更多消息
    private int hasMore;

    // 角色
    private int role;

    private List<BlkNtfMessage> messageList;

    /**
     * Leaves every field null or 0 for the setters to fill.
     */
    public BlkSenderMessage() {
    }

    /**
     * Parameters run account, role, hasMore, list. Role and hasMore are both ints and sit side by
     * side, so passing them in swapped order still compiles.
     */
    public BlkSenderMessage(BlkAccount blkAccount, int role, int hasMore, List<BlkNtfMessage> messageList) {
        this.hasMore = hasMore;
        this.messageList = messageList;
        this.blkAccount = blkAccount;
        this.role = role;
    }

    public BlkAccount getBlkAccount() {
        return blkAccount;
    }

    public List<BlkNtfMessage> getMessageList() {
        return messageList;
    }

    public int getRole() {
        return role;
    }

    /**
     * Returns the int flag as stored. No value is mapped to true or false here, so callers compare
     * it with whatever the sender put in.
     */
    public int isHasMore() {
        return hasMore;
    }

    public void setBlkAccount(BlkAccount blkAccount) {
        this.blkAccount = blkAccount;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setMessageList(List<BlkNtfMessage> messageList) {
        this.messageList = messageList;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkSenderMessage{");
        sb.append("blkAccount=").append(blkAccount);
        sb.append(", hasMore=").append(hasMore);
        sb.append(", role=").append(role);
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
