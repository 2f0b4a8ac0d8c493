/*
 * Click handler that opens the app's home screen by firing a VIEW intent for an in-app scheme URI
 * through the owning fragment, then records the click in the action log.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class HomeClickListener implements View.OnClickListener {
    final SVTabListFragment tabListFragment;

    HomeClickListener(SVTabListFragment parent) {
        this.tabListFragment = parent;
    }

    @Override
    public void onClick(View v) {
        /**打开首页*/
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
        tabListFragment.startActivity(intent);
        // The log is written after startActivity, so if no activity resolves the intent the
        // exception is thrown before anything is logged.
        ActionLogManager.getInstance().logActionValue("page_sv_frame/head_home", 1, 0.0);
    }
}
