/*
 * Hosts the welcome fragment in a full-screen FrameLayout with the platform id
 * android.R.id.primary, reusing a fragment the manager already restored instead of adding another.
 * Back presses go to the fragment first, and a new intent is stored before the fragment refreshes.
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

public class LoginWelcomeActivity extends BUActivity {

    private LoginWelcomeFragment fragment;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(android.R.id.primary);
        setContentView(container);

        // Set the Fragment on the Activity
        fragment = (LoginWelcomeFragment) getSupportFragmentManager().findFragmentById(android.R.id.primary);
        // A fragment is created only when recreation did not already restore one into the
        // container id.
        if (null == fragment) {
            fragment = new LoginWelcomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(android.R.id.primary, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces what getIntent returns, so the refresh below reads the new intent's
        // extras instead of the ones the activity was first launched with.
        setIntent(intent);
        if (null != fragment) {
            fragment.refresh();
        }
    }

}
