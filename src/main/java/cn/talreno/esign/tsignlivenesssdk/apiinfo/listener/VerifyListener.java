/*
 * Callbacks called by the VerifyPresenter response handlers: onServiceReady and onFailure for the
 * requestDocSign response, onIdCardSubmitted and onError for the template query, and onPassed or
 * onVerifySuccess for the comparison response.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo.listener;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.network.provider.ProviderType;

/**
 * Callbacks for the verification requests.
 */

public interface VerifyListener extends SdkListener {

    void onVerifySuccess(ApiResult apiResult, final String serviceId, final String evidenceId, final ProviderType nextProvider, final String recognitionSource, final String facerecoCompareFailure);

    void onServiceReady(String serviceId);

    void onPassed(String serviceId, String evidenceId, ProviderType nextProvider, String recognitionSource);

    void onIdCardSubmitted(String serviceId, String name, String idno);

    void onFailure(ApiResult apiResult);

    void onError(ApiResult apiResult);
}
