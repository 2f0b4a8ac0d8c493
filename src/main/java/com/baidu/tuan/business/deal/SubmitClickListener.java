package com.baidu.tuan.business.deal;

import android.view.View;

/**
 * Title bar submit button of the date setting page.
 */
class SubmitClickListener implements View.OnClickListener {
    final DealTimeSettingFragment fragment;

    SubmitClickListener(DealTimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitApplication();
    }
}
