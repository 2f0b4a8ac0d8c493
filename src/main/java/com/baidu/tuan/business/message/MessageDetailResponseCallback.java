/*
 * Receives the server's reply to the mark-as-read request sent when a message row is tapped. On
 * success it sets hasRead on the row at the fragment's clickedPosition and redraws the list. On
 * error it shows the error message as a centered toast.
 */
package com.baidu.tuan.business.message;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class MessageDetailResponseCallback extends BaseResponseCallback<BaseResponse2> {
    final MyMessageDetailFragment fragment;

    MessageDetailResponseCallback(MyMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 obj) {
        // Success requires code 0. Any other code goes to onRequestFailed and the red mark stays.
        if (obj != null && obj.code == 0) {
            // 消息被点击的时候列表中的小红点消失
            MessageListResponse.MessageItem item = fragment.adapter.getItem(fragment.clickedPosition);
            // A value of 1 makes MessageDetailItemView hide the red mark on the next bind, which
            // notifyDataSetChanged triggers.
            item.hasRead = 1;
            fragment.adapter.notifyDataSetChanged();
        } else {
            onRequestFailed(request, response);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMessage) {
        ToastUtils.showCenterToastContext(fragment.getActivity(), errorMessage);
    }
}
