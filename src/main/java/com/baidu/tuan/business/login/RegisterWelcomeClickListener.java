/*
 * Handles a tap on the register page. When the page was reached from "splash", it opens the login
 * welcome page by deep link; otherwise it closes the page.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;

/**
 * 从启动页进入时跳转到登录欢迎页, 否则关闭页面.
 */
class RegisterWelcomeClickListener implements View.OnClickListener {

    final AccountRegisterFragment owner;

    RegisterWelcomeClickListener(final AccountRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Any pageFrom value other than "splash" falls through to closePage.
        if (CommonUtils.equalsText(owner.pageFrom, "splash")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
            owner.startActivity(intent);
        } else {
            owner.closePage();
        }

    }

}
