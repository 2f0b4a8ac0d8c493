package cn.talreno.esign.tsignlivenesssdk.apiinfo.verify;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.BaseRequest;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.VerifyListener;
import cn.talreno.network.NetApi;

public class VerifyPresenter extends BaseRequest {
    /**
     * Package-private so the callbacks in this package can report results through it.
     */
    VerifyListener listener;

    public VerifyPresenter(VerifyListener listener) {
        super(listener);
        this.listener = listener;
    }

    /**
     * Looks up the serviceId, name and idno that belong to the token.
     *
     * @param token Token of the verification
     */
    public void queryService(final String token) {
        // The result arrives only through IdCardCallback, as onIdCardSubmitted or onError.
        NetApi.requestTemplate(token, new IdCardCallback(this));
    }

    /**
     * Submits the verification data; on success the listener receives the serviceId.
     */
    public void startVerify(String authResult1, String authResult2, String recoMethod, String name, String idno, String faceImgPath, String videoPath, String backIdCardPath) {
        // An empty serviceId in the response is reported as onFailure, not onServiceReady.
        NetApi.requestDocSign(authResult1, authResult2, recoMethod, name, idno, faceImgPath, videoPath, backIdCardPath, new ServiceCallback(this));
    }

    /**
     * Submits the verification data for comparison; the listener receives the comparison result.
     */
    public void startVerifyWithRetry(String authResult1, String authResult2, String recoMethod, String name, String idno, String faceImgPath, String videoPath, String backIdCardPath, int opencvTimes) {
        // faceImgPath is kept by CompareCallback and handed back to the listener as
        // recognitionSource.
        NetApi.requestAccountInfo(authResult1, authResult2, recoMethod, name, idno, faceImgPath, videoPath, backIdCardPath, opencvTimes, new CompareCallback(this, faceImgPath));
    }

}
