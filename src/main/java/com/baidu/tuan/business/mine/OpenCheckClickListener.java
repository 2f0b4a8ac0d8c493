/*
 * Click handler for the fragment's on/off button. With status 1 it opens the close-feedback screen
 * through a bnm deep link; with status 0 it starts a phone verification screen. Each screen is
 * started for a result, and the click is logged under a path chosen by type.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.security.PhoneVerifyFragment;

class OpenCheckClickListener implements View.OnClickListener {
    final OpenOrCloseCheckFragment fragment;

    OpenCheckClickListener(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Status is set to 1 by OpenVerifyCallback after a successful open; a status other than 0
        // or 1 makes the click do nothing.
        if (this.fragment.status == 1) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("bnm://closeverifyswitchfeedback"));
            // The fragment's type is passed on to the feedback screen as the BUNDLE_TYPE extra.
            intent.putExtra("BUNDLE_TYPE", this.fragment.type);
            // The request codes differ, 0 here and 1 below, so the fragment's result handling can
            // tell the close flow from the open flow.
            this.fragment.startActivityForResult(intent, 0);
            // Types 1 and 2 get separate log paths; any other type is not logged.
            if (this.fragment.type == 1) {
                ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_coupon/close_click", 1, 0.0);
            } else if (this.fragment.type == 2) {
                ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_ecard/close_click", 1, 0.0);
            }
        } else if (this.fragment.status == 0) {
            Intent verifyIntent = PhoneVerifyFragment.buildVerifyIntent("", "selfVerifyOpen", "104", "");
            // buildVerifyIntent may return null, in which case no screen starts but the click is
            // still logged.
            if (verifyIntent != null) {
                this.fragment.startActivityForResult(verifyIntent, 1);
            }
            if (this.fragment.type == 1) {
                ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_coupon/open_click", 1, 0.0);
            } else if (this.fragment.type == 2) {
                ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_ecard/open_click", 1, 0.0);
            }
        }
    }
}
