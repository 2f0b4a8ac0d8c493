package com.baidu.bainuo.component.context;

import org.json.JSONObject;

/**
 * 原始调用完成后的监听器
 *
 */
public interface NativeExecutedListener {

    /**
     * 执行完成后调用
     * 
     * 
     * @param currentPage 当前页面
     * @param targetCompId 宿主CompId
     * @param targetPage 宿主
     * @param params 参数
     */
    public void afterExecuted(CompWebFragment currentPage, String targetCompId,
            String targetPage, JSONObject params);
}
