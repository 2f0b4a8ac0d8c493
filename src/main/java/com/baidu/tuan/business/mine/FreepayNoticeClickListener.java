/*
 * Click listener that closes the FreepayNoticeFragment page through closePage.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class FreepayNoticeClickListener implements View.OnClickListener {

    final FreepayNoticeFragment noticeFragment;

    FreepayNoticeClickListener(FreepayNoticeFragment fragment) {
        noticeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        noticeFragment.closePage();
    }
}
