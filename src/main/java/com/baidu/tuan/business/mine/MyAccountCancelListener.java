/*
 * Cancel handler for a MyAccountFragment loading dialog: it stops the account loader through
 * cancelLogout and then calls the fragment's dismissLoading.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class MyAccountCancelListener implements DialogInterface.OnCancelListener {
    final MyAccountFragment.MyAccountHandler handler;
    final MyAccountFragment fragment;

    MyAccountCancelListener(MyAccountFragment.MyAccountHandler myAccountHandler, MyAccountFragment myAccountFragment) {
        this.handler = myAccountHandler;
        this.fragment = myAccountFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.accountLoader.cancelLogout();
        // Called after the loader is told to cancel, so the loading state is reset whatever the
        // loader does next.
        this.fragment.dismissLoading();
    }
}
