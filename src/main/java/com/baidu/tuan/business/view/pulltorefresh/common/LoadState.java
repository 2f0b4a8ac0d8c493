package com.baidu.tuan.business.view.pulltorefresh.common;

/**
 * One value is shared by the request factory, the footer and the empty view.
 */
public enum LoadState {
    NO_MORE,// 没有更多数据
    HAS_MORE_WAITING,// 可以加载更多，等待加载
    HAS_MORE_LOADING,// 正在加载更多
    LOAD_FAILED,// 加载失败
}
