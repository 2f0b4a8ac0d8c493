/*
 * Handles a tap on one tool item of the function scroll view. An action log entry keyed by the
 * item's id and strategy reference is always written first. Items flagged to show a window are
 * opened through the window launcher. Other items need the view's fragment: the bridge item posts
 * a load event on the default EventBus, and any other item is started as a view intent for its
 * uri. A statistics event is then recorded for every item that reaches the fragment branch.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.newhome.AllToolsManager;
import com.baidu.tuan.business.newhome.animation.FunctionWindowLauncher;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.nuomi.merchant.R;

/**
 * 工具项点击监听
 */
class FunctionScrollItemClickListener implements View.OnClickListener {

    final FunctionScrollView scrollView;

    final FunctionScrollView.FunctionItem item;

    FunctionScrollItemClickListener(FunctionScrollView functionScrollView, FunctionScrollView.FunctionItem functionitem) {
        scrollView = functionScrollView;
        item = functionitem;
    }

    @Override
    public void onClick(View v) {

        //发送ActionLog
        ActionLogManager.getInstance().logActionValue("page_home_new/sudoku_func/" + item.id + "_" + item.strategyRef, 1, 0.0);
        // Window items skip the intent, the fragment check and the statistics event entirely.
        if(item.showWin) {
            //显示对应的页面
            FunctionWindowLauncher.showWindow(scrollView.context, item);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", item.uri);
            // Without a fragment nothing is started and no statistics event is sent, so only the
            // action log above is recorded.
            if (scrollView.fragment != null) {
                try {
                    // The "bridge" item posts a NewHomeEvents.LoadEvent instead of
                    // opening its uri.
                    if(TextUtils.equals(item.id, "bridge")) {
                        EventBus.getDefault().post(new NewHomeEvents.LoadEvent());
                    } else {
                        // Request code 3 identifies this launch when the fragment's
                        // onActivityResult is called.
                        scrollView.fragment.startActivityForResult(intent, 3);
                    }
                } catch (Exception e) {
                    // A failure to post or start, such as no activity matching the uri, is printed
                    // here, and the statistics event below still runs.
                    e.printStackTrace();
                }

                // Comment and finance tools report fixed string resources as the event label. Any
                // other tool reports its title, or an empty string when the title is empty.
                if (item.type == AllToolsManager.ToolType.COMMENT) {
                    StatHelper2.onEvent(BUApplication.getInstance(), scrollView.fragment.getString(R.string.home_fragment_all_id), scrollView.fragment.getString(R.string.home_fragment_item_comment));
                } else if (item.type == AllToolsManager.ToolType.FINANCE) {
                    StatHelper2.onEvent(BUApplication.getInstance(), scrollView.fragment.getString(R.string.home_fragment_all_id), scrollView.fragment.getString(R.string.home_fragment_item_finance));
                } else {
                    StatHelper2.onEvent(BUApplication.getInstance(), scrollView.fragment.getString(R.string.home_fragment_all_id), CommonUtils.isEmpty(item.title) ? "" : item.title);
                }
            }
        }
    }
}
