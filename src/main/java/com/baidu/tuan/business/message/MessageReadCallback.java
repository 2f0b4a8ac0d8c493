/*
 * After a mark-as-read request succeeds, sets the unread count of the message type at the
 * fragment's clicked position to zero and redraws the list. Errors are ignored.
 */
package com.baidu.tuan.business.message;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class MessageReadCallback extends BaseResponseCallback<BaseResponse2>
{

	final MyMessageFragment fragment;

	MessageReadCallback(MyMessageFragment messageFragment)
	{
		this.fragment = messageFragment;
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result)
	{
		// This depends on clickedPosition still pointing at the item the request was sent for. A
		// null item leaves the list as it is.
		MessageTypesResponse.MessageType item = fragment.adapter.getItem(fragment.clickedPosition);
		if (item != null) {
			item.unreadNum = 0;
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String message)
	{
	}

}
