/*
 * Opens the protocol page with read_only set to true. It uses plain startActivity, so no result
 * comes back to the list fragment.
 */
package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's protocol button: shows the sign-up protocol to read.
 */
class ProtoClickListener implements View.OnClickListener {

    final MissionListFragment fragment;

    ProtoClickListener(MissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityResultHandler.pageIntent(fragment.getActivity(), MissionProtocolFragment.class);
        intent.putExtra("read_only", true);
        fragment.startActivity(intent);
    }
}
