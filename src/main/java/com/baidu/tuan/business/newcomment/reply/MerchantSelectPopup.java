/*
 * Store filter popup. It requests stores grouped by city for a deal and fills a two-level list.
 * The first entry is always a preselected all-cities item with a single preselected all-stores
 * child. setDealId stores the deal and starts a load, and refresh reloads with the stored id.
 * MerchantSelectListener sends both success and error back to showMerchants, which builds the item
 * tree and passes it to setData.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.content.Context;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.CommentCustomerFragment;
import com.baidu.tuan.business.newcomment.model.MerchantSelectResponse;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantSelectPopup extends NuomiPopupWindowCommonList {
    private MapiService executor;
    private MapiRequest request;

    /**
     * Stays 0 until setDealId is called, so a refresh before that requests with dealId 0.
     */
    private long dealId;

    public MerchantSelectPopup(Context context, MapiService executor) {
        super(context);
        this.executor = executor;

    }

    /**
     * Re-requests with the last stored deal id. Any request still in flight is aborted first.
     */
    public void refresh() {
        loadMerchants(dealId);
    }

    public void loadMerchants(long dealId) {
        if (request != null) {
            // The abort uses listener2, the same callback that exec registered for the old
            // request.
            executor.abort(request, listener2, true);
        }

        Map<String, String> params = new HashMap<String, String>();
        // Sends the logged-in user id and ticket from preferences, plus the deal id as a string.
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("dealId", String.valueOf(dealId));
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getMerchantSelect";
        request = MapiRequestFactory.create(url, MerchantSelectResponse.class, params);
        executor.exec(request, listener2);
    }

    /**
     * 请求解析
     */
    BaseResponseCallback<MerchantSelectResponse> listener2 = new MerchantSelectListener(this);

    public void showMerchants(MerchantSelectResponse res) {

        //孩子 筛选
        List<CommonListItem> lvs = new ArrayList<CommonListItem>();

        // The default item is added first and filled afterwards. Since the list holds the same
        // object, it stays at index 0 with its values.
        CommonListItem defaultItem = new CommonListItem();
        lvs.add(defaultItem);
        // Ids and labels come from CommentCustomerFragment's CityFilter constants.
        defaultItem.itemId = CommentCustomerFragment.CityFilter.ALL_CITY.getId();
        defaultItem.label = CommentCustomerFragment.CityFilter.ALL_CITY.getName();
        // Only the two default items are marked selected; city and store items keep their default
        // selection state.
        defaultItem.selected = true;
        defaultItem.children = new ArrayList<CommonListItem>();

        CommonListItem defaultChildItem = new CommonListItem();
        defaultItem.children.add(defaultChildItem);
        defaultChildItem.itemId = CommentCustomerFragment.CityFilter.ALL_CITY_BRANCH.getId();
        defaultChildItem.label = CommentCustomerFragment.CityFilter.ALL_CITY_BRANCH.getName();
        defaultChildItem.selected = true;

        // A null response, a null res or an empty array leaves only the default item, as after a
        // network error.
        if (res != null && res.res != null && res.res.length > 0) {
            for (MerchantSelectResponse.CityMerchants city : res.res) {
                // Cities that are null or have a null or empty store list are left out entirely.
                if (city != null && city.merchantList != null && city.merchantList.length > 0) {
                    CommonListItem parentItem = new CommonListItem();
                    parentItem.itemId = city.cityId;
                    parentItem.label = city.cityName;
                    List<CommonListItem> children = new ArrayList<CommonListItem>();
                    for (MerchantSelectResponse.MerchantOption child : city.merchantList) {
                        CommonListItem childItem = new CommonListItem();
                        childItem.itemId = child.merchantId;
                        childItem.label = child.merchantName;
                        children.add(childItem);
                    }

                    parentItem.children = children;
                    lvs.add(parentItem);
                }

            }

        }

        // The whole list is replaced on each call, with the default entry always first.
        this.setData(lvs);

    }

    /**
     * Stores the id for later refreshes and loads the stores for it right away.
     */
    public void setDealId(long dealId) {
        this.dealId = dealId;
        loadMerchants(dealId);
    }

}
