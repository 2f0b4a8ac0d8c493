/*
 * Turns one page of the message list response into the items the pull-to-refresh loader shows. On
 * success it saves the server's endTime cursor on the fragment and posts a TimedResult built from
 * the fragment's typeId. MyMessageFragment receives that event on EventBus.
 */
package com.baidu.tuan.business.message;

import com.baidu.merchant.sv.result.TimedResult;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class MessageDetailLoaderCallback implements
        ListDataSource<MessageListResponse, MessageListResponse.MessageItem> {
    final MyMessageDetailFragment fragment;

    MessageDetailLoaderCallback(MyMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both callbacks are empty, so errors and load-state changes trigger nothing extra here.
     */
    @Override
    public void showError(String error) {
    }

    @Override
    public void notifyLoadState(int state, boolean top, boolean bottom) {
    }

    @Override
    public PageResult<MessageListResponse.MessageItem> loadData(MessageListResponse data, int page) {
        // A nonzero code or a null res returns an empty item list, with hasMore left at its
        // default.
        PageResult<MessageListResponse.MessageItem> list = new PageResult<MessageListResponse.MessageItem>();
        list.items = new ArrayList<>();
        if (data.code == 0 && data.res != null) {
            EventBus.getDefault().post(new TimedResult(fragment.typeId));//通知消息页面的条目消息已读

            list.hasMore = data.res.hasNextPage();
            if (data.res.data != null) {
                fragment.endTime = data.res.endTime;
                for (MessageListResponse.MessageItem item : data.res.data) {
                    // Null entries in the server list are skipped, so the adapter only ever
                    // receives non-null items.
                    if (item == null) {
                        continue;
                    }
                    list.items.add(item);
                }
            }
        }
        return list;
    }
}
