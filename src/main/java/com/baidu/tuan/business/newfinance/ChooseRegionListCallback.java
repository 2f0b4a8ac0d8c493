/*
 * Handles the region-list request: a cancelable loading dialog shows on start. Success dismisses
 * it, clears the fragment's request reference and shows a toast. It then renders the response via
 * showRegionData and caches the raw JSON as "region_json". On error the base handling runs first,
 * then the dialog and request reference are cleared.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.CityListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class ChooseRegionListCallback extends BaseResponseCallback<CityListResponse> {
    final ChooseRegionFragment fragment;

    ChooseRegionListCallback(ChooseRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest r) {
        this.fragment.showCancelableLoading(false, new ChooseRegionListCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse p, CityListResponse city) {
        this.fragment.dismissLoading();
        this.fragment.request = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.region_list_update_succ_tip);
        this.fragment.showRegionData(city);
        // The cache uses the fragment's context, and the raw bytes are decoded with the platform
        // default charset.
        JsonFileCache.writeFile(this.fragment.getContext(), "region_json", new String(p.getRawData()));
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse p, String message) {
        super.onError(r, p, message);
        this.fragment.dismissLoading();
        this.fragment.request = null;
    }
}
