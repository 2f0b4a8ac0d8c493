package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * Title bar back button of the SMS page; the tap is logged like the back key.
 */
class SmsBackListener implements View.OnClickListener {
    final DealSMSVerifyFragment fragment;

    SmsBackListener(DealSMSVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.xiangmu_duanxin_stat_all_id),
                fragment.getString(R.string.xiangmu_duanxin_fanhui_name));
        fragment.closePage();
    }
}
