/*
 * Handles the response to the fragment's code query request. While the request runs, a cancelable
 * loading dialog is shown. On success or error, the fragment's request field is cleared and the
 * dialog hidden. Orders found in the result clear the saved code history and open the code detail
 * screen with the result, while an empty result shows a toast.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CheckCodeQueryCallback extends BaseResponseCallback<RelatedOrderResponse> {

    final FinanceCheckCodeFragment fragment;

    CheckCodeQueryCallback(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapirequest) {
        // Cancelling this dialog aborts the request through CheckCodeQueryCancelListener.
        fragment.showCancelableLoading(false, new CheckCodeQueryCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, RelatedOrderResponse relatedorderresponse) {
        fragment.request = null;
        fragment.dismissLoading();
        if (relatedorderresponse.res != null) {
            if (relatedorderresponse.res.data != null && relatedorderresponse.res.data.length > 0) {
                // Saved codes are cleared only when orders came back, so a query with no results
                // keeps the list for another try.
                BUApplication.getPreference().clearSavedCodes();
                // The detail screen is reached through the VIEW action on the bnm scheme, with the
                // result under CHECK_RESULT, CODE_TYPE 0 and request code 3.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://codedetail"));
                Bundle bundle = new Bundle();
                bundle.putSerializable("CHECK_RESULT", relatedorderresponse.res);
                intent.putExtras(bundle);
                intent.putExtra("CODE_TYPE", 0);
                fragment.startActivityForResult(intent, 3);
            } else {
                ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.finance_check_code_no_detail);
            }
            // Sent whenever res is present, whether or not orders came back; a null res skips both
            // this event and the toast.
            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_check_fragment_stat_all_id), fragment.getString(R.string.finance_check_fragment_click_query_success_name));
        }
    }

    @Override
    public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s) {
        super.onError(mapirequest, mapiresponse, s);
        fragment.request = null;
        fragment.dismissLoading();
    }

}
