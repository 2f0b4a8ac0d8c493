/*
 * Each mode holds how many pages load on their own before the footer waits for a click;
 * AUTO_LOAD's limit is effectively unlimited.
 */
package com.baidu.tuan.business.view.pulltorefresh.common;

/**
 * 上拉加载模式
 */
public enum AutoLoadMode {
    AUTO_LOAD(Integer.MAX_VALUE), AUTO_CLICK_LOAD(3), CLICK_LOAD(0), PULL_UP_LOAD(0);

    private int autoLoadTimes;

    private AutoLoadMode(int autoLoadTimes) {
        this.autoLoadTimes = autoLoadTimes;
    }

    public int getAutoLoadTimes() {
        return autoLoadTimes;
    }
}
