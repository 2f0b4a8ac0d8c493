/*
 * Loads a merchant's deals grouped by deal type and turns them into a two-level list for a
 * selection popup. setMerchantId or refresh call loadItems, which sends the request through the
 * given MapiService. ItemSelectCallback then hands the parsed result, or null on error, to
 * populateFromResponse, which builds the list and passes it to setData.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.content.Context;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.CommentCustomerFragment;
import com.baidu.tuan.business.newcomment.model.DealTypeListResponse;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealSelectPopup extends NuomiPopupWindowCommonList {
	private MapiService requestManager;
	private MapiRequest request;
	/**
	 * Set only by setMerchantId; refresh reloads with it, and it stays 0 until setMerchantId is
	 * first called.
	 */
	private long merchantId;

	BaseResponseCallback<DealTypeListResponse> itemCallback = new ItemSelectCallback(this);

	public DealSelectPopup(Context context, MapiService requestManager) {
		super(context);
		this.requestManager = requestManager;
	}

	public void refresh() {
		loadItems(merchantId);
	}

	/**
	 * Does not store merchantId, so a later refresh still uses the value last given to
	 * setMerchantId.
	 */
	public void loadItems(long merchantId) {
		// Abort any earlier request, with the shared callback, before the field is replaced, so
		// only the newest request stays tracked.
		if (request != null) {
			requestManager.abort(request, itemCallback, true);
		}
		Map<String, String> params = new HashMap<>();
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		params.put("merchantId", String.valueOf(merchantId));
		request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getItemSelect",
				DealTypeListResponse.class, params);
		requestManager.exec(request, itemCallback);
	}

	/**
	 * The list always starts with an all-deal-types entry holding one all-deals child, both
	 * selected, so a null response still leaves one choice. Each deal type with a non-empty deal
	 * list then adds an entry with one child per deal. For example, type A with 3 deals and type B
	 * with none give 2 entries: the all entry and A with 3 children.
	 */
	public void populateFromResponse(DealTypeListResponse response) {
		List<CommonListItem> data = new ArrayList<>();
		CommonListItem all = new CommonListItem();
		data.add(all);
		all.itemId = CommentCustomerFragment.DealFilter.ALL_DEAL_TYPE.getId();
		all.label = CommentCustomerFragment.DealFilter.ALL_DEAL_TYPE.getName();
		all.selected = true;
		all.children = new ArrayList<>();
		CommonListItem allItem = new CommonListItem();
		all.children.add(allItem);
		allItem.itemId = CommentCustomerFragment.DealFilter.ALL_DEAL.getId();
		allItem.label = CommentCustomerFragment.DealFilter.ALL_DEAL.getName();
		allItem.selected = true;

		if (response != null && response.res != null && response.res.length > 0) {
			for (DealTypeListResponse.DealType dealType : response.res) {
				if (dealType == null || dealType.dealList == null || dealType.dealList.length <= 0) {
					continue;
				}
				CommonListItem item = new CommonListItem();
				item.itemId = dealType.dealTypeId;
				item.label = dealType.dealTypeName;
				List<CommonListItem> children = new ArrayList<>();
				for (DealTypeListResponse.DealItem dealItem : dealType.dealList) {
					CommonListItem child = new CommonListItem();
					child.itemId = dealItem.dealId;
					child.label = dealItem.dealName;
					children.add(child);
				}
				item.children = children;
				data.add(item);
			}
		}
		setData(data);
	}

	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
		loadItems(merchantId);
	}
}
