/*
 * Handles the apply button shown for "reSaleDeal" pages. It logs a statistics event, then either
 * warns that the deal has no contact phone or starts another screen with the deal data and waits
 * for its result.
 */
package com.baidu.tuan.business.deal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

class ApplyClickListener implements View.OnClickListener{
    final DealWebViewFragment host;

    ApplyClickListener(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(),
                host.getSafeResources().getString(R.string.xiangmu_chongxinshangxian_stat_all_id),
                host.getSafeResources().getString(R.string.xiangmu_chongxinshangxian_xiangqing_shenqing_name));
        // Without deal data, only the statistics event happens.
        if (host.dealValues != null) {
            if (CommonUtils.isEmpty(host.dealValues.contractPhone)) {
                // 没有联系人的电话号码
                NuomiAlertDialog ad = DialogFactory.createAlertDialog(host.getActivity());
                ad.setMessage(host.getString(R.string.deal_apply_nophone));
                ad.setPositiveButton(host.getString(R.string.dialog_ok),
                        new ApplyDialogClickListener(this));
                ad.setCancelable(false);
                ad.show();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // These are the same extra keys that DealWebViewFragment.parseIntent reads.
                bundle.putString("type", host.dealType);
                bundle.putSerializable("beanValues", host.dealValues);
                intent.putExtras(bundle);
                intent.setData(Uri.parse("bnm://dealtime"));
                // Request code 51 is the one DealWebViewFragment.onActivityResult checks. A
                // RESULT_OK reply there sets the activity result and closes the page.
                host.startActivityForResult(intent, 51);
            }
        }
    }
}
