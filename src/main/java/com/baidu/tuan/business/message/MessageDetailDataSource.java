/*
 * Builds the paged request for one message type's list, reading typeId and the endTime paging
 * cursor from the owning fragment. MessageDetailLoaderCallback writes endTime back after each
 * page, so the next request continues from that point.
 */
package com.baidu.tuan.business.message;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class MessageDetailDataSource extends PullToRefreshLoader.DataLoaderListener {
    final MyMessageDetailFragment fragment;

    MessageDetailDataSource(MyMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/message/napi/common/query/msgs";
        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("typeId", fragment.typeId);
        // 请求首页时endTime为0
        if (currentPage == getStartPage()) {
            // The shared field is reset, not just the value sent, so a pull-to-refresh does not
            // reuse the cursor of the last loaded page. For example, page 1 sends 0, its response
            // stores a cursor, and page 2 sends that cursor.
            fragment.endTime = 0;
        }
        params.put("endTime", String.valueOf(fragment.endTime));
        return MapiRequestFactory.create(url, MessageListResponse.class, params);
    }
}
