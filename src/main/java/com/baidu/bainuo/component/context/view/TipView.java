/*
 * Declares the contract for a view that shows page load progress, tips, errors with an optional
 * retry action, a loading indicator and an entry to an older component version's page.
 * publishProcess takes the visit id as a long, while showTips, hide and showError take it as an
 * int.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

public interface TipView {
    /**
     * 正常显示等状态
     */
    static final int NORMAL_STATE = 200;
    /**
     * 错误状态
     */
    static final int ERROR_STATE = 400;
    /**
     * 隐藏状态
     */
    static final int HIDEANYWAY_STATE = 300;

    public void initZero();
    /**
     * 显示进度比
     *
     * @param process
     * @param visitId
     */
    public void publishProcess(int process, long visitId);

    /**
     * 显示进度条
     */
    public void showProgressBar();

    /**
     * 显示提示信息
     *
     * @param tips
     */
    public void showTips(String tips, int errorcode, int visitId);

    /**
     * 隐藏提示信息
     */
    public void hide(int visitId);

    /**
     * 显示错误信息
     *
     * @param error
     */
    public void showError(String error, int errorcode, int visitid);

    /**
     * Overload that takes a retry click listener in place of an error code.
     */
    public void showError(String error, View.OnClickListener retry, int visitId);

    public void showLoading();

    /**
     * 展示老组件版本页面的入口
     *
     * @param aComponent
     * @param aPage
     */
    public void showOldCompEntrance(Component aComponent, CompPage aPage, View.OnClickListener aListener);
}
