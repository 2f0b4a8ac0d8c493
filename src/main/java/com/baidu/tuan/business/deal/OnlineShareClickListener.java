/*
 * Logs a statistics event for the online deal's share icon, then opens the host's share dialog.
 * The dialog may show nothing if there is neither deal data nor a shareable url.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class OnlineShareClickListener implements View.OnClickListener {
    final DealWebViewFragment host;

    OnlineShareClickListener(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(),
                host.getString(R.string.xiangmu_zaixianxiangmu_stat_all_id),
                host.getString(R.string.deal_online_share_name));
        host.showShareDialog();
    }
}
