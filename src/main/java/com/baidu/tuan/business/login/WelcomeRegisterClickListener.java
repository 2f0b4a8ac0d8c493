/*
 * Click handler for the welcome screen's register button: it opens the account registration page
 * through its bnm link, then records the tap in the action log.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class WelcomeRegisterClickListener implements View.OnClickListener {
    
    final LoginWelcomeFragment fragment;
    
    WelcomeRegisterClickListener(LoginWelcomeFragment loginWelcomeFragment) {
        fragment = loginWelcomeFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://registeraccount"));
        fragment.startActivity(intent);
        // Logging follows startActivity; the key names the welcome page and its register button.
        ActionLogManager.getInstance().logActionValue("page_login_welcome/register_button", 1,
                0.0);
    }
    
}
