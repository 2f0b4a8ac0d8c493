package com.baidu.bainuo.component.pulltorefresh;

import android.view.View;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * 为{@link PullToRefreshView}提供下拉刷新视图的组件
 */
public interface PulldownViewProvider extends NoProguard {

    /**
     * 处于刷新状态时，实现前台的刷新提示
     */
    void onRefresh();

    /**
     * 下拉过程中或下拉视图收回时回调。
     *
     * @param canRefresh 当前是否满足刷新条件
     * @param translateY 本次拖动的滑动长度（下滑为正数）。
     */
    void onPulldown(boolean canRefresh, int translateY);

    /**
     * 获取当前条件下，实现的需要视图
     *
     * @return 视图对象
     */
    View getPulldownView();

    /**
     * 获取当前条件下，需要的额外推拽空间大小，以像素为单位.
     *
     * @return 长度
     */
    int getPulldownViewHeight();

    /**
     * 设置最后的更新时间。
     *
     * @param currentTimestamp 更新时间
     */
    void setLastUpdateTime(Long currentTimestamp);

    /**
     * 获取松开刷新的提示信息
     *
     * @return 提示信息
     */
    String getStateTextRelease();

    /**
     * 配置松开刷新的提示信息
     *
     * @param message 提示信息
     */
    void setStateTextRelease(String message);

    /**
     * 获取下拉刷新的提示信息
     *
     * @return 提示信息
     */
    String getStateTextPullDown();

    /**
     * 配置下拉刷新的提示信息
     *
     * @param message 提示信息
     */
    void setStateTextPullDown(String message);

    /**
     * 获取正在刷新的提示信息
     *
     * @return 提示信息
     */
    String getStateTextRefreshing();

    /**
     * 配置正在刷新的提示信息
     *
     * @param message 提示信息
     */
    void setStateTextRefreshing(String message);
}
