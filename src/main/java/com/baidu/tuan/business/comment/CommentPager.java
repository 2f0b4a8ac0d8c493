/*
 * Builds each page request for the summary list from the login user id and ticket in the
 * fragment's preference. The page and size come from the loader. The response class,
 * CommentSummaryPage, is the type CommentDataLoader reads.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests one page of the per-deal comment summaries.
 */
class CommentPager extends PullToRefreshLoader.DataLoaderListener {

    final CommentFragment fragment;

    CommentPager(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The credentials are read again for every page, so a changed login applies from the next
        // page on.
        params.put("userId", fragment.preference.getLoginUserId());
        params.put("ticket", fragment.preference.getLoginTicket());
        // curPage is the loader's page number as given; it is not converted here.
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/napi/tuan/comment/dealCommentSummary.action", CommentSummaryPage.class, params);
    }
}
