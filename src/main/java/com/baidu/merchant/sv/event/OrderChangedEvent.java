package com.baidu.merchant.sv.event;

/**
 * Posted when an order was paid, cancelled or deleted, so the order lists reload.
 */
public class OrderChangedEvent {
    private final boolean refresh;

    public OrderChangedEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean shouldRefresh() {
        return refresh;
    }
}
