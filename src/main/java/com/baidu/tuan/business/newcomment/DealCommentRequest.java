/*
 * Builds each page request for the deal list. The request goes to the comment/getItemList API with
 * the login ticket, page number, page size and an endTime cursor read from the fragment, and the
 * reply is parsed as DealCommentListResponse.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.model.DealCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

class DealCommentRequest
    extends PullToRefreshLoader.DataLoaderListener {
    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        HashMap params = new HashMap();
        // The ticket is read again for every page, so a changed login is used on the next request.
        params.put("ticket", fragment.preference.getLoginTicket());
        params.put("curPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Loading the first page starts the list over
        if(page == this.getStartPage()) {
            // After this reset, the start page sends endTime "0", while later pages send whatever
            // lastRequestTime the fragment holds at that moment.
            fragment.lastRequestTime = 0L;
        }
        params.put("endTime", String.valueOf(fragment.lastRequestTime));
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getItemList", DealCommentListResponse.class, params);
    }

    final CommentDealFragment fragment;

    DealCommentRequest(CommentDealFragment fragment) {
        this.fragment = fragment;
    }
}
