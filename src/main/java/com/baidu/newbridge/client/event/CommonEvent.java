package com.baidu.newbridge.client.event;

/**
 * Events of the conversation list, posted on EventBus.
 */
public class CommonEvent {

    /** Clears the unread badges of the conversation list. */
    public static class CommMsgRemoveEvent {
    }
}
