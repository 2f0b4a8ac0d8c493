/*
 * Handles a further page of comments. It never clears the owner's list, only appends to it, and
 * then posts an item list event with the whole list. A failed or null response goes to the owner's
 * onNetworkError instead. Unlike the list listener, this event has no status, status text or
 * more-pages flag set.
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

class CommentPageResponseListener implements IResponseListener {
    final CommentLogic owner;
    /**
     * An offset of -1 makes this page go through the owner's insertOrUpdate before it is appended.
     */
    final int offset;

    CommentPageResponseListener(CommentLogic owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if ((response != null) && (response.isSuccess())) {
            GetMessageListRequest.GetMsgListResponse resp = (GetMessageListRequest.GetMsgListResponse) response;
            MsgDataEntity data = resp.data;
            // A success with null data or a null list posts nothing and reports no error.
            if (data != null && data.msgList != null) {

                List list = Arrays.asList(data.msgList);
                if (list != null) {

                    if (this.offset == -1) {
                        this.owner.insertOrUpdate(list);
                    }
                    // Items are appended without a duplicate check, so a page delivered twice
                    // shows up twice in the list.
                    this.owner.mCurrentComments.addAll(list);

                    MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(this.owner.mCurrentComments);
                    event.setSuccess(true);
                    EventBus.getDefault().post(event);
                }
            }
        } else {
            String statusInfo = "";
            if (response != null) {
                statusInfo = response.getStatusInfo();
            }
            // The status text is empty when there was no response at all.
            this.owner.onNetworkError(statusInfo);
        }
    }
}
