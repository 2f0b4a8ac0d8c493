/*
 * Closes the date setting page from its title bar back button, logging a statistics event first
 * only when the page's type is extendDeal.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * Title bar back button of the date setting page; the extend flow logs the back tap.
 */
class TimeSettingBackClickListener implements View.OnClickListener {
    final DealTimeSettingFragment fragment;

    TimeSettingBackClickListener(DealTimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The constant goes first so a null type skips logging instead of throwing.
        if ("extendDeal".equals(fragment.type)) {
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    fragment.getString(R.string.xiangmu_xiangmuyanqi_stat_all_id),
                    fragment.getString(R.string.xiangmu_xiangmuyanqi_shenqing_fanhui_name));
        }
        fragment.closePage();
    }
}
