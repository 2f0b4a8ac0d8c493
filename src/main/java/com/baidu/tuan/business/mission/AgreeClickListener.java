package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * The protocol's main button: agrees to it, or, when it is only shown to read, closes it.
 */
class AgreeClickListener implements View.OnClickListener {

    final MissionProtocolFragment fragment;

    AgreeClickListener(MissionProtocolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.readOnly) {
            fragment.closePage();
        } else {
            fragment.agreeProtocol();
        }
    }
}
