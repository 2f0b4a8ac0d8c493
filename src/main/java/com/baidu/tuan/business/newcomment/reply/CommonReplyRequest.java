/*
 * Builds the network request that loads the common replies for a pull-to-refresh list. It attaches
 * the logged-in user's id and ticket and asks for a CommonReplyListResponse.
 */
package com.baidu.tuan.business.newcomment.reply;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class CommonReplyRequest extends PullToRefreshLoader.DataLoaderListener {
	final CommonReplyPopup owner;

	CommonReplyRequest(CommonReplyPopup owner) {
		this.owner = owner;
	}

	@Override
	public MapiRequest createRequest(int page, int size) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", BUApplication.getPreference().getLoginUserId());
		params.put("ticket", BUApplication.getPreference().getLoginTicket());

		MapiRequest request = MapiRequestFactory.create(
				ApiUrlProvider.getInstance().getApiUrl(true) + "/comment/getAllCommonReply",
				MapiRequestType.DISABLED, CommonReplyListResponse.class, params);
		return request;
	}
}
