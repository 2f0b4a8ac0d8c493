/*
 * Handles a tap on the promotion dialog's content. It records a banner click for the ad, tries to
 * open the ad's URL as a view intent, then dismisses the fragment's promoteDialog and logs the
 * click under the given source.
 */
package com.baidu.tuan.business.newhome;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CallInfoReporter;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.PopupResponse;
import com.baidu.tuan.business.newhome.bridge.CompManager2;

class AdDialogClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final PopupResponse.PopupItem ad;
    final String source;

    AdDialogClickListener(HomeFragment fragment, PopupResponse.PopupItem ad, String source) {
        this.fragment = fragment;
        this.ad = ad;
        this.source = source;
    }

    @Override
    public void onClick(View v) {

        // 抽象的记录点击信息
        CompManager2.clickBanner(ad.id, 1);

        // Any exception from parsing the URL or starting the activity is swallowed, so the dismiss
        // and both log calls below still run and the dialog closes even when the link cannot be
        // opened.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, CommonUtils.parseUri(ad.url));
            fragment.startActivity(intent);
        } catch (Exception e) {
            // 无法打开广告链接时仍关闭对话框
        }

        // 关闭对话框
        fragment.promoteDialog.dismiss();

        // 记录日志
        ActionLogManager.getInstance().logActionValue("page_home_new/adDialog/content_click_" + source, 1, 0.0);
        CallInfoReporter.reportCallInfo("popwin", source, 1);
    }
}
