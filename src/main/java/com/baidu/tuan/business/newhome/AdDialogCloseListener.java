/*
 * Handles the promotion dialog's close button: it logs a close action keyed by source, records a
 * banner click for the ad with the same second argument (1) as a content tap, then dismisses the
 * fragment's promoteDialog.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.newhome.model.PopupResponse;
import com.baidu.tuan.business.newhome.bridge.CompManager2;

class AdDialogCloseListener implements View.OnClickListener {
    final HomeFragment fragment;
    final String source;
    final PopupResponse.PopupItem ad;

    /**
     * The argument order here (source before ad) differs from AdDialogClickListener's constructor.
     */
    AdDialogCloseListener(HomeFragment fragment, String source, PopupResponse.PopupItem ad) {
        this.fragment = fragment;
        this.source = source;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {

        // 日志上报
        ActionLogManager.getInstance().logActionValue("page_home_new/adDialog/close_click_" + source, 1, 0.0);

        // 记录点击
        CompManager2.clickBanner(ad.id, 1);

        // 关闭对话框
        fragment.promoteDialog.dismiss();
    }
}
