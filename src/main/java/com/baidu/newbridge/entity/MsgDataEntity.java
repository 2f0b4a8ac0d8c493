package com.baidu.newbridge.entity;

/**
 * A page of the message book: its messages and whether more follow (1).
 */
public class MsgDataEntity {

    public MsgListItemEntity[] msgList;

    public int isMore;
}
