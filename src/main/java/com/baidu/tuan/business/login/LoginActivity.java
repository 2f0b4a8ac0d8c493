/*
 * Hosts the login fragment in a full-screen FrameLayout that takes the platform id
 * android.R.id.primary, so the fragment can be looked up by that id again after the activity is
 * recreated. Back presses go to the fragment first, and a new intent makes it reload saved
 * accounts and clear its inputs.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.tuan.business.app.BUActivity;

/**
 * 登录页面
 */
public class LoginActivity extends BUActivity {

    private LoginFragment fragment;
    private FrameLayout container;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(android.R.id.primary);
        setContentView(container);

        // Set the Fragment on the Activity
        fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.primary);
        // After recreation the fragment manager has already restored the earlier fragment into
        // this id, so a new one is added only when none is found; otherwise two login forms would
        // stack.
        if (null == fragment) {
            fragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(android.R.id.primary, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment consumes back by closing the page, so the default back handling runs only
        // when no fragment is attached.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.refreshAccounts();
        }
    }
}
