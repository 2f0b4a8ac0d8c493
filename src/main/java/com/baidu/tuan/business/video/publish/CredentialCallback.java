/*
 * Handles the reply to the upload credential request. On success it reports 10% progress and
 * passes the credential to the presenter's upload step. On error it reports failure and, in one
 * case, also reports success. The presenter's view can be absent, so every view call is guarded.
 */
package com.baidu.tuan.business.video.publish;

import android.text.TextUtils;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.video.publish.model.StsCredentialResponse;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class CredentialCallback extends BaseCallback<StsCredentialResponse> {

    final VideoPublishPresenter publisher;

    CredentialCallback(VideoPublishPresenter mainPublisher) {
        publisher = mainPublisher;
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, StsCredentialResponse content) {
        // A reply with no body or no res ends the flow quietly, with neither progress nor failure
        // reported.
        if (content == null || content.res == null)
            return;
        LogUtil2.log("VideoPublish", "get credential success");
        if (publisher.view != null) {
            publisher.view.onProgress(10);
        }

        publisher.startUpload(content.res);
    }

    @Override
    public void showError(Request2 request, RequestResult result, String errorMsg) {
        LogUtil2.log("VideoPublish", "get credential error");
        if (publisher.view != null) {
            // Failure is always reported first. Only a parsable body with code 1002 then also
            // calls onSuccess with the error message. Any other body stops after the failure.
            publisher.view.onFailure("");
            if (result.getBody() != null) {
                String body = new String(result.getBody());
                if (!TextUtils.isEmpty(body)) {
                    BaseResponse2 base = CommonUtils.fromJson2(BaseResponse2.class, body);
                    if (base == null || base.code != 1002)
                        return;
                    publisher.view.onSuccess(errorMsg);
                }
            }
        }
    }

}
