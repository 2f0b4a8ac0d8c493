package com.baidu.tuan.business.deal;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DealWebViewFragment host;
    BackClickListener(DealWebViewFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.closePage();
    }
}
