package com.baidu.tuan.business.mine.extra;

/**
 * Posted on the EventBus when a column list load ends: success tells how it ended, refresh
 * whether a pull-to-refresh started it.
 */
public class MineRefreshEvent {

    private final boolean success;
    private final boolean refresh;

    public MineRefreshEvent(boolean success, boolean refresh) {
        this.success = success;
        this.refresh = refresh;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
