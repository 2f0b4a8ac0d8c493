/*
 * Handles the VerifyPresenter.queryService response. A success forwards serviceId, name and idno
 * to onIdCardSubmitted, each empty if its key is absent. An error is wrapped in an ApiResult for
 * onError.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo.verify;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

class IdCardCallback implements ResponseCallback {
    final VerifyPresenter presenter;

    IdCardCallback(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject object) {
        // None of the fields is validated here, so an empty serviceId still reaches
        // onIdCardSubmitted.
        String serviceId = JsonUtils.getStringOrDefault(object, "serviceId", "");

        String name = JsonUtils.getStringOrDefault(object, "name", "");

        String idno = JsonUtils.getStringOrDefault(object, "idno", "");
        presenter.listener.onIdCardSubmitted(serviceId, name, idno);
    }

    @Override
    public void onError(JSONObject object) {
        ApiResult apiResult = new ApiResult(object);
        presenter.listener.onError(apiResult);
    }

}
