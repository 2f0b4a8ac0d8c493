/*
 * Dialog button listener whose onClick is empty, giving a MyAccountFragment dialog button no
 * action of its own.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class LogoutNoopListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    LogoutNoopListener(MyAccountFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
