/*
 * Groups two single-method callback interfaces: one receives a selected UpdateResponse.UpdateInfo
 * and the other receives a boolean result.
 */
package com.baidu.tuan.business.newhome;

import com.baidu.tuan.business.mine.model.UpdateResponse;

/**
 * Home页面回调集合
 */
public interface HomeCallbacks {
    interface MineSelectCallback {
        public void onSelected(UpdateResponse.UpdateInfo updateInfo);
    }

    interface BoolCallback {
        public void onResult(boolean result);
    }
}
