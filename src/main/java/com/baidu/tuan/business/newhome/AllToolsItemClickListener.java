/*
 * Opens a tool chosen in the all-tools view. Each tap is logged twice: first under the all-tools
 * page and then under the home sudoku key, both keyed by the item's id and strategyRef. Between
 * the two logs, an item whose id is "bridge" is handed to the fragment's presenter, and any other
 * item is opened as a view intent on its uri.
 */
package com.baidu.tuan.business.newhome;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.AllToolsFunctionView;
import com.baidu.tuan.business.view.FunctionScrollView;

class AllToolsItemClickListener implements AllToolsFunctionView.OnToolsItemClickListener {
    final HomeAllToolsFragment fragment;

    AllToolsItemClickListener(HomeAllToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FunctionScrollView.FunctionItem item) {

        // 日志上报
        ActionLogManager.getInstance().logActionValue("page_all_tools/" + item.id + "_" + item.strategyRef, 1, 0.0);

        Intent intent = new Intent(Intent.ACTION_VIEW, item.uri);
        // Exceptions from the presenter call or from startActivity are only printed, so the second
        // log line below still runs.
        try {
            if (TextUtils.equals(item.id, "bridge")) {
                // bridge组件交给presenter处理
                fragment.presenter.checkBusinessStatus(item.uri);
            } else {
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 日志上报
        ActionLogManager.getInstance().logActionValue("page_home/sudoku/" + item.id + "_" + item.strategyRef, 1, 0.0);
    }
}
