/*
 * Handles the comparison response started by VerifyPresenter.startVerifyWithRetry, and keeps the
 * face image path it was given. A true result goes to the listener's onPassed. A false or missing
 * result is handed to onError, which reports through onVerifySuccess with an ApiResult and the
 * failure reason, just as a transport error does. Both paths pass faceImgPath in the
 * recognitionSource slot.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo.verify;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.stats.ActionCounter;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.provider.ProviderType;
import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

class CompareCallback implements ResponseCallback {
    final VerifyPresenter presenter;
    final String faceImgPath;

    CompareCallback(VerifyPresenter presenter, String faceImgPath) {
        this.presenter = presenter;
        this.faceImgPath = faceImgPath;
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A missing "result" counts as false, so such a response takes the onError path.
        boolean result = JsonUtils.getBooleanOrDefault(object, "result", false);
        String serviceId = JsonUtils.getStringOrDefault(object, "serviceId", "");
        String evidenceId = JsonUtils.getStringOrDefault(object, "evidenceId", "");
        // When nextProvider is absent, the value falls back to getValue2 of ActionCounter's
        // default type before it is turned into a ProviderType.
        String nextProvider = JsonUtils.getStringOrDefault(object, "nextProvider", ActionCounter.DEFAULT_TYPE.getValue2());
        ProviderType nextProviderType = ProviderType.fromName(nextProvider);
        if (result) {
            presenter.listener.onPassed(serviceId, evidenceId, nextProviderType, faceImgPath);
        } else {
            onError(object);
        }
    }

    @Override
    public void onError(JSONObject object) {
        String serviceId = JsonUtils.getStringOrDefault(object, "serviceId", "");
        String evidenceId = JsonUtils.getStringOrDefault(object, "evidenceId", "");
        // Empty when the response carries no failure reason.
        String facerecoCompareFailure = JsonUtils.getStringOrDefault(object, "facerecoCompareFailure", "");
        String nextProvider = JsonUtils.getStringOrDefault(object, "nextProvider", ActionCounter.DEFAULT_TYPE.getValue2());
        ProviderType nextProviderType = ProviderType.fromName(nextProvider);
        // The whole response is wrapped so the listener can read errCode and msg from it.
        ApiResult apiResult = new ApiResult(object);
        presenter.listener.onVerifySuccess(apiResult, serviceId, evidenceId, nextProviderType, faceImgPath, facerecoCompareFailure);
    }

}
