/*
 * Handles the VerifyPresenter.startVerify response. A success with a non-empty serviceId is
 * reported through onServiceReady. A success without one is treated as an error, so both it and
 * real errors reach onFailure, with the response wrapped in an ApiResult.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo.verify;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.util.common.JsonUtils;
import cn.talreno.network.util.common.StringUtils;

import org.json.JSONObject;

class ServiceCallback implements ResponseCallback {
    final VerifyPresenter presenter;

    ServiceCallback(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject object) {
        String serviceId = JsonUtils.getStringOrDefault(object, "serviceId", "");
        String name = JsonUtils.getStringOrDefault(object, "name", "");
        String idno = JsonUtils.getStringOrDefault(object, "idno", "");
        if (!StringUtils.isEmpty(serviceId)) {
            presenter.listener.onServiceReady(serviceId);
        } else {
            onError(object);
        }
    }

    @Override
    public void onError(JSONObject object) {
        ApiResult apiResult = new ApiResult(object);
        // This request reports errors through onFailure, not onError.
        presenter.listener.onFailure(apiResult);
    }
}
