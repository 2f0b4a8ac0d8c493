/*
 * Handles a comment list response for a first load or a refresh and posts the owner's accumulated
 * list as an item list event. A failed or null response goes to the owner's onNetworkError with
 * the status text. A success with no data or no list goes to onNoDateFromServer. Otherwise the
 * items are appended to CommentLogic's mCurrentComments, and on refresh that list is cleared
 * first.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.client.event.MsgEvent;
import com.baidu.newbridge.entity.MsgDataEntity;
import com.baidu.newbridge.requests.GetMessageListRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

class CommentListResponseListener implements IResponseListener {
    final CommentLogic owner;
    /**
     * When true, the owner's current comments are dropped before this page is added.
     */
    final boolean isRefresh;
    /**
     * An offset of -1 together with a refresh makes the new items go through the owner's
     * insertOrUpdate as well.
     */
    final int offset;

    CommentListResponseListener(CommentLogic owner, boolean isRefresh, int offset) {
        this.owner = owner;
        this.isRefresh = isRefresh;
        this.offset = offset;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if ((response == null) || (!response.isSuccess())) {
            String statusInfo = "";
            if (response != null) {
                statusInfo = response.getStatusInfo();
            }
            // The status text is empty when there was no response at all.
            owner.onNetworkError(statusInfo);
            return;
        }
        GetMessageListRequest.GetMsgListResponse resp = (GetMessageListRequest.GetMsgListResponse) response;
        MsgDataEntity data = resp.data;
        if (data == null) {
            owner.onNoDateFromServer(resp);
            return;
        }
        if (data.msgList == null) {
            owner.onNoDateFromServer(resp);
            return;
        }
        // The list is a fixed-size view over the server array; it is only read here, when its
        // items are copied into the owner's list.
        List list = Arrays.asList(data.msgList);

        // Clearing before the append below makes a refresh show only this response. Without a
        // refresh the page is appended to what is already held.
        if (this.isRefresh) {
            this.owner.mCurrentComments.clear();
            if (this.offset == -1) {
                this.owner.insertOrUpdate(list);
            }
        }
        this.owner.mCurrentComments.addAll(list);
        // The event carries the owner's whole list, not just this page.
        MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(this.owner.mCurrentComments);
        event.setSuccess(true);
        event.setStatus(resp.status);
        event.setStatusInfo(resp.getStatusInfo());
        // Only an isMore value of exactly 1 marks further pages; any other value ends paging.
        event.setMore(data.isMore == 1);
        EventBus.getDefault().post(event);
    }
}
