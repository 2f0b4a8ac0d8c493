package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * Declines the protocol: the page closes without a result, so no sign-up follows.
 */
class DisagreeClickListener implements View.OnClickListener {

    final MissionProtocolFragment fragment;

    DisagreeClickListener(MissionProtocolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
