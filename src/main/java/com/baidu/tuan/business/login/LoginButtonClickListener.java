package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class LoginButtonClickListener implements View.OnClickListener {
    
    final LoginWelcomeFragment fragment;
    
    LoginButtonClickListener(LoginWelcomeFragment loginWelcomeFragment) {
        fragment = loginWelcomeFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://login"));
        // Passes the fragment's ticketInvalid flag to the login screen under
        // BUNDLE_TICKET_INVALID.
        intent.putExtra("BUNDLE_TICKET_INVALID", fragment.ticketInvalid);
        fragment.startActivity(intent);
        // Logs the button action with value 1 each time it is tapped.
        ActionLogManager.getInstance().logActionValue("page_login_welcome/login_button", 1,
                0.0);
    }
    
}
