/*
 * Builds the paged request for the message-type list. It sends the stored login value, the page
 * number and page size, an endTime cursor held on the fragment, and a lastTime value kept in
 * preferences. MessageListConverter sets both the cursor and lastTime after each successful page,
 * so this request and that converter must work on the same fragment.
 */
package com.baidu.tuan.business.message;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class MessageTypesRequest extends PullToRefreshLoader.DataLoaderListener
{
	final MyMessageFragment fragment;

	MessageTypesRequest(MyMessageFragment msgFragment)
	{
		this.fragment = msgFragment;
	}

	@Override
	public MapiRequest createRequest(int page, int pageSize)
	{
		StringBuilder url = new StringBuilder();
		url.append(ApiUrlProvider.getInstance().getApiUrl(false)).append("/message/napi/common/query/types");
		Map<String, String> params = new HashMap<String, String>();
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		params.put("curPage", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		// 第一页时从头开始查询
		if (page == this.getStartPage()) {
			fragment.endTime = 0L;
		}
		params.put("endTime", String.valueOf(fragment.endTime));
		// lastTime is the server time that MessageListConverter recorded after the last successful
		// page. It stays in preferences, so it carries over between refreshes.
		params.put("lastTime", String.valueOf(BUApplication.getPreference()
				.getMessageTypeLastTime()));
		MapiRequest request = MapiRequestFactory.create(url.toString(),
				MessageTypesResponse.class, params);
		return request;
	}
}
