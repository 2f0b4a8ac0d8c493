package com.baidu.newbridge.logic;

import com.baidu.newbridge.application.ClientCallbackService;

/**
 * Transfers of sessions to this agent.
 */
public class TransferLogic {

    private static final TransferLogic INSTANCE = new TransferLogic();

    public static TransferLogic getInstance() {
        return INSTANCE;
    }

    /** The session was transferred to this agent: its queued transfer request is done. */
    public void onSessionTransferred(String sessionId) {
        ClientCallbackService.removePendingSession(sessionId);
    }
}
