/*
 * Builds the paged request for the merchant comment list. It sends the login ticket, page, page
 * size and an endTime cursor kept on the fragment. Requesting the start page resets that cursor to
 * 0, so a refresh asks again from the newest entries. Later pages send whatever cursor value the
 * fragment holds at that moment.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.model.MerchantCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class CommentBranchRequestProvider extends PullToRefreshLoader.DataLoaderListener {
    final CommentBranchFragment fragment;

    CommentBranchRequestProvider(CommentBranchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, String> params = new HashMap();
        params.put("ticket", this.fragment.preference.getLoginTicket());
        params.put("curPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // the first page starts from the newest entries again
        if (page == this.getStartPage()) {
            // The reset has to happen before endTime is put into the map. Otherwise a refresh
            // would still carry the cursor left over from earlier paging.
            this.fragment.lastRequestTime = 0;
        }

        params.put("endTime", String.valueOf(this.fragment.lastRequestTime));
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getMerchantList", MerchantCommentListResponse.class, params);
    }
}
