package com.baidu.tuan.business.history;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for this process, the store card records refunded from the detail page, so the
 * record list shows them as refunded before the server's list catches up.
 */
final class StoreCardRefundManager {

    private static final StoreCardRefundManager INSTANCE = new StoreCardRefundManager();

    private final Set<String> refundedAggIds = new HashSet<String>();

    private StoreCardRefundManager() {
    }

    static StoreCardRefundManager getInstance() {
        return INSTANCE;
    }

    synchronized void markRefunded(String aggId) {
        if (aggId != null) {
            refundedAggIds.add(aggId);
        }
    }

    synchronized boolean isRefunded(String aggId) {
        return aggId != null && refundedAggIds.contains(aggId);
    }
}
