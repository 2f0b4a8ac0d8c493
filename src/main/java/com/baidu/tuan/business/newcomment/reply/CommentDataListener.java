/*
 * Turns a canned-reply response into a single list page for the popup's loader. It also keeps the
 * popup's loading flag and add-reply row in step with the load result.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;

import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class CommentDataListener implements ListDataSource<CommonReplyListResponse, CommonReplyListResponse.CommonReply> {
    final CommonReplyPopup popup;

    CommentDataListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public PageResult<CommonReplyListResponse.CommonReply> loadData(CommonReplyListResponse response, int nextPage) {
        // Clearing the flag lets a later updateList(false) just redraw the adapter instead of
        // requesting again.
        popup.loading = false;
        PageResult<CommonReplyListResponse.CommonReply> result = new PageResult<>();
        List<CommonReplyListResponse.CommonReply> replies = new ArrayList<>();
        result.items = replies;
        // hasMore is set false only when res is present; otherwise PageResult keeps its default
        // value.
        if (response.res != null) {
            result.hasMore = false;
        }
        if (response.res != null) {
            for (CommonReplyListResponse.CommonReply item : response.res) {
                replies.add(item);
            }
        }
        // In mode 1 the add row shows only while fewer than 10 replies arrived: 9 shows it and 10
        // hides it. replies is never null at this point.
        if(popup.editMode==1 && replies != null && replies.size()<10){
            popup.addReplyView.setVisibility(View.VISIBLE);
        }else{
            popup.addReplyView.setVisibility(View.GONE);
        }

        return result;

    }

    @Override
    public void notifyLoadState(int result, boolean append, boolean hasData) {

    }

    @Override
    public void showError(String error) {
        // The flag is cleared on error too, so a later updateList(false) does not retry by itself.
        popup.loading = false;
    }
}
