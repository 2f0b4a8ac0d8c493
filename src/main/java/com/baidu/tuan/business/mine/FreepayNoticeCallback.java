/*
 * Handles the response that fetches the merchant's free-pay notice status for
 * FreepayNoticeFragment. It shows a cancelable loading dialog when the request starts. When the
 * request ends, it clears fetchRequest and dismisses the loading dialog. On success it copies the
 * status, merchant id and merchant name into preferences, refreshes the switch state, and shows or
 * hides the store selector to match the status.
 */
package com.baidu.tuan.business.mine;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mine.model.MerchantStatusResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class FreepayNoticeCallback extends BaseCallback<MerchantStatusResponse> {
    final FreepayNoticeFragment noticeFragment;

    FreepayNoticeCallback(FreepayNoticeFragment fragment) {
        noticeFragment = fragment;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // The cancel listener cancels fetchRequest through the fragment's account manager when the
        // loading dialog is cancelled.
        noticeFragment.showCancelableLoading(false, new FreepayNoticeCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, MerchantStatusResponse merchantStatusResponse) {
        noticeFragment.fetchRequest = null;
        noticeFragment.dismissLoading();

        if (merchantStatusResponse.res != null) {
            // Only status 1 counts as on; any other value, such as 0 or 2, is stored as off.
            boolean checked = (merchantStatusResponse.res.status == 1);
            BUApplication.getPreference().setOpenFreepayNotice(checked);

            // A merchantId of 0 leaves both the fragment field and the stored id unchanged, so a
            // previously saved id survives.
            if (merchantStatusResponse.res.merchantId != 0) {
                noticeFragment.merchantId = merchantStatusResponse.res.merchantId;
                BUApplication.getPreference().setFreepayNoticeMerchantId(noticeFragment.merchantId);
            }

            String storeName = "";
            // A null or empty name clears the stored name, and storeName stays empty for the label
            // below.
            if (merchantStatusResponse.res.merchantName != null && !TextUtils.isEmpty(merchantStatusResponse.res.merchantName)) {
                storeName = merchantStatusResponse.res.merchantName;
                BUApplication.getPreference().setFreepayNoticeMerchantName(storeName);
            } else {
                BUApplication.getPreference().setFreepayNoticeMerchantName("");
            }

            noticeFragment.refreshCheckState();

            // The divider and store selector are visible only when the status is on, and only that
            // branch sets the name label.
            if(checked) {
                noticeFragment.divider.setVisibility(View.VISIBLE);
                noticeFragment.storeSelector.setVisibility(View.VISIBLE);
                noticeFragment.storeNameView.setText(storeName);
            } else {
                noticeFragment.divider.setVisibility(View.GONE);
                noticeFragment.storeSelector.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String errMsg) {
        super.showError(request, requestResult, errMsg);
        noticeFragment.fetchRequest = null;
        noticeFragment.dismissLoading();
    }
}
