/*
 * Applies the same rules as DealWebViewFragment.handleKeyDown to the title back button. Re-sale
 * pages log a statistics event and close. Plain pages step back through web history before
 * closing. Other types close at once.
 */
package com.baidu.tuan.business.deal;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class TitleBackClickListener implements View.OnClickListener {
    final DealWebViewFragment host;
    TitleBackClickListener(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if ("reSaleDeal".equals(host.dealType)) {
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    host.getSafeResources().getString(R.string.xiangmu_chongxinshangxian_stat_all_id),
                    host.getSafeResources().getString(R.string.xiangmu_chongxinshangxian_xiangqing_fanhui_name));
            host.closePage();
        } else if (TextUtils.isEmpty(host.dealType)) {
            if (host.webView.canGoBack()) {
                // Once the user has moved back inside the web view, the left text is shown as a
                // separate close control.
                host.titleLeftText.setVisibility(View.VISIBLE);
                host.webView.goBack();
                return;
            }
            host.closePage();
        } else {
            host.closePage();
        }
    }
}
