/*
 * Links a liveness screen to `VerifyPresenter`. `submitData` starts a verify and `submitTip`
 * queries the service, both through the same submitter. Results come back through listener
 * callbacks that are mapped onto `VerifyCallback` methods with different names. `onError` goes to
 * `onComplete`, `onServiceReady` goes to `onFailure`, `onIdCardSubmitted` goes to `showMessage`,
 * and `onFailure` goes to `showResult`. `onVerifySuccess` and `onPassed` have empty bodies.
 */
package cn.talreno.esign.tsignlivenesssdk.presenter;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.VerifyListener;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.verify.VerifyPresenter;
import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.view.callback.VerifyCallback;
import cn.talreno.network.provider.ProviderType;

public class LivenessPresenter extends BasePresenter implements VerifyListener {
    /**
     * This field initializer runs after `super(view)` returns but before the constructor body
     * assigns `view2`.
     */
    VerifyPresenter submitter = new VerifyPresenter(this);
    /**
     * Keeps the view with its `VerifyCallback` type, because the inherited field is typed only as
     * `Callback`.
     */
    VerifyCallback view2;

    public LivenessPresenter(VerifyCallback view) {
        super(view);
        this.view2 = view;
    }

    @Override
    public void onVerifySuccess(ApiResult result, String token, String fileID,
                                ProviderType type, String originId, String bizSeqNo) {

    }

    @Override
    public void onError(ApiResult result) {
        view2.onComplete(result);
    }

    @Override
    public void onServiceReady(String json) {
        view2.onFailure(json);
    }

    @Override
    public void onPassed(String token, String fileID, ProviderType type, String originId) {

    }

    @Override
    public void onIdCardSubmitted(String json, String token, String fileId) {
        view2.showMessage(json, token, fileId);
    }

    public void submitData(String originId, String img, String marker, String time, String token,
                           String sec, String serviceNo, String bizSeqNo) {

        submitter.startVerify(originId, img, marker, time, token, sec, serviceNo, bizSeqNo);
    }

    @Override
    public void onFailure(ApiResult result) {
        view2.showResult(result);
    }

    public void submitTip(String json) {
        submitter.queryService(json);
    }
}
