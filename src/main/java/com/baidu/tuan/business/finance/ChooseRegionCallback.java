/*
 * Handles the region-list request for ChooseRegionFragment. On start it shows a cancelable loading
 * dialog, and both outcomes close that dialog and clear the fragment's request field. On success
 * the parsed CityListResponse goes to handleRegionResponse, and the raw body is cached under
 * region_json.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.CityListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * 请求地区列表的回调
 */
class ChooseRegionCallback extends BaseResponseCallback<CityListResponse> {

    final ChooseRegionFragment fragment;

    ChooseRegionCallback(ChooseRegionFragment chooseRegionFragment) {
        this.fragment = chooseRegionFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        // Unlike the other request callbacks here, the base onRequestStart is not called; only the
        // cancelable loading dialog is shown.
        this.fragment.showCancelableLoading(false, new DialogCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, CityListResponse cityListResponse) {
        this.fragment.dismissLoading();
        this.fragment.request = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.region_list_update_succ_tip);
        this.fragment.handleRegionResponse(cityListResponse);
        JsonFileCache.writeFile(this.fragment.getContext(), "region_json", new String(mapiResponse.getRawData()));
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // The base error handling runs first, before the dialog closes and the request field is
        // cleared.
        super.onError(mapiRequest, mapiResponse, message);
        this.fragment.dismissLoading();
        this.fragment.request = null;
    }
}
