package com.baidu.tuan.business.view.pulltorefresh.common;

import com.baidu.tuan.business.common.model.BaseResponse2;

/**
 * 数据源
 */
public interface ListDataSource<T1 extends BaseResponse2, T2> {
    /**
     * 通知刷新状态
     * 
     * @param pageNum
     *            当前页码
     */
    void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible);

    /**
     * 显示加载错误信息
     */
    void showError(String error);

    /**
     * 加载数据的回调
     * 
     * @param response
     *            网络api的response
     */
    PageResult<T2> loadData(T1 response, int pageIndex);
}
