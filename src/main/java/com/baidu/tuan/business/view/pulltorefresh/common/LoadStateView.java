package com.baidu.tuan.business.view.pulltorefresh.common;

/**
 * 加载状态View的抽象接口
 */
public interface LoadStateView {
    /**
     * 设置View的显示状态
     * 
     * @param loadState
     *            加载状态 {@link LoadState}
     */
    void setLastLoadState(LoadState loadState);
}
