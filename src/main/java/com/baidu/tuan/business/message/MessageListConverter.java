/*
 * Turns one page of the message-type response into a PageResult for the pull-to-refresh list. On a
 * successful page that has a message array, it also saves the response's endTime on the owning
 * fragment and stores the current server time as the last fetch time for message types. The
 * load-state and error hooks do nothing.
 */
package com.baidu.tuan.business.message;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class MessageListConverter implements ListDataSource<MessageTypesResponse, MessageTypesResponse.MessageType>
{
	final MyMessageFragment fragment;

	MessageListConverter(MyMessageFragment msgFragment)
	{
		this.fragment = msgFragment;
	}

	@Override
	public PageResult<MessageTypesResponse.MessageType> loadData(MessageTypesResponse resp, int page)
	{
		// The list starts empty, so a failed response or a response without messages still gives
		// zero items instead of null.
		PageResult<MessageTypesResponse.MessageType> result = new PageResult<MessageTypesResponse.MessageType>();
		result.items = new ArrayList<MessageTypesResponse.MessageType>();
		// A code of 0 with a non-null res counts as success; otherwise hasMore keeps its default.
		if ((resp.code == 0) && (resp.res != null)) {
			result.hasMore = resp.res.hasNextPage();
			if (resp.res.messages != null) {
				// MessageTypesRequest reads this endTime back and sends it as the endTime
				// parameter of the next page.
				fragment.endTime = resp.res.endTime;
				BUApplication.getPreference().setMessageTypeLastTime(
						ServerTimeManager.getServerTime());
				for (MessageTypesResponse.MessageType groupItem : resp.res.messages) {
					// Null entries in the array are dropped, so the item count can be lower than
					// the array length.
					if (groupItem != null) {
						result.items.add(groupItem);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void notifyLoadState(int page, boolean isAllLoaded, boolean isCache)
	{
	}

	@Override
	public void showError(String errMsg)
	{
	}
}
