/*
 * Receives the visitor-info response and binds its visitor to the detail screen.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.requests.GetVisitorInfoRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * Shows the visitor data the server sent for the visitor detail screen.
 */
class VisitorInfoCallback implements IResponseListener {
    final VisitorDetailActivity activity;

    VisitorInfoCallback(VisitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        // Responses of any other type are dropped, and nothing is bound once the activity is
        // finishing, so a late reply leaves a closing screen alone.
        if (response instanceof GetVisitorInfoRequest.VisitorInfoResponse && !activity.isFinishing()) {
            activity.bindVisitor(((GetVisitorInfoRequest.VisitorInfoResponse) response).visitor);
        }
    }
}
