package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the debug test console.
 */
class TestButtonClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    TestButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No result is awaited, so the login screen stays underneath.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://test")));
    }
}
