package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CheckCodeRequestCallback extends
        BaseResponseCallback<ConsumeOrderResponse> {

    final FinanceCheckCodeFragment fragment;

    CheckCodeRequestCallback(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // Cancelling this dialog reaches CheckCodeCancelListener, which aborts the request held in
        // fragment.request.
        fragment.showCancelableLoading(false, new CheckCodeCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          ConsumeOrderResponse result) {


        fragment.request = null;
        fragment.dismissLoading();
        if (result.res != null) {
            if (result.res.data != null && result.res.data.length > 0) {

                // Saved codes are cleared only once details come back, so a failed or empty query
                // keeps them for another try.
                BUApplication.getPreference().clearSavedCodes();

                // The result travels as the serializable CHECK_RESULT extra with CODE_TYPE 0;
                // request code 3 comes back to the fragment's onActivityResult.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://fincheckcode"));
                Bundle b = new Bundle();
                b.putSerializable("CHECK_RESULT", result.res);
                i.putExtras(b);
                i.putExtra("CODE_TYPE", 0);
                fragment.startActivityForResult(i, 3);

            } else {
                ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.finance_check_code_no_detail);
            }

            // The success statistic is logged whenever res is present, including when data is
            // empty.
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    fragment.getString(R.string.finance_check_fragment_stat_all_id),
                    fragment.getString(R.string.finance_check_fragment_click_query_success_name));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse resp, String msg) {
        super.onError(request, resp, msg);

        fragment.request = null;
        fragment.dismissLoading();
    }
}
