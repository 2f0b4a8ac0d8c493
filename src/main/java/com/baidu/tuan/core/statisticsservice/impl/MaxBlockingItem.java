package com.baidu.tuan.core.statisticsservice.impl;

/**
 * A one-slot mailbox of operation codes for the upload thread. Codes put while one is pending
 * merge into the largest of them, so a close (3) is never lost behind a check (1). -1 means empty.
 */
class MaxBlockingItem {
    private int value = -1;

    synchronized void put(int operation) {
        if (operation > value) {
            value = operation;
        }
        notifyAll();
    }

    /**
     * Waits for a code and empties the slot.
     */
    synchronized int take() throws InterruptedException {
        while (value == -1) {
            wait();
        }
        int operation = value;
        value = -1;
        return operation;
    }
}
