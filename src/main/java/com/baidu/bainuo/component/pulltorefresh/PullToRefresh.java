package com.baidu.bainuo.component.pulltorefresh;

import android.view.View;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * 可下拉刷新的UI。定义了刷新的接口。
 *
 * @param <T> 被刷新的内容实体
 */
public interface PullToRefresh<T> extends NoProguard {

    /**
     * 设置是否支持刷新
     *
     * @param enabled 允许刷新
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 显示刷新视图
     */
    void displayRefreshView();

    /**
     * 获取下拉真实显示的视图
     *
     * @return 下拉视图
     */
    View getPulldownView();

    /**
     * 手动触发刷新
     *
     * @param animator 如果启用动画效果，则下拉动画被显示。否则，刷新效果被直接显示，而没有过渡动画
     * @param type server为服务器端刷新、restore为恢复刷新
     * @return 触发刷新是否成功，在禁用拉动刷新（{@link PullToRefresh#setRefreshEnabled(boolean)}）或已刷新状态（{@link PullToRefresh#isRefreshing()})状态下，
     * 触发均不成功，不执行刷新交互
     */
    boolean performRefresh(boolean animator, PullToRefreshView.RefreshType type);

    /**
     * 停止刷新。刷新效果消失，回到初始状态。
     */
    void stopRefresh();

    /**
     * 是否处于刷新状态
     *
     * @return 处于刷新状态时返回true，否则返回false。
     */
    boolean isRefreshing();
}
