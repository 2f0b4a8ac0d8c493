/*
 * Closes the login page on any click of the view it is attached to.
 */
package com.baidu.tuan.business.login;

import android.view.View;

class LoginFragmentClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginFragmentClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.closePage();
    }
}
