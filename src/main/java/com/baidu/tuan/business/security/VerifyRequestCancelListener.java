/*
 * Cancel handler for the verify loading dialog. It reaches the fragment through the owning
 * PhoneVerifyRequestCallback and calls cancelVerifyRequest on it.
 */
package com.baidu.tuan.business.security;

import android.content.DialogInterface;

/**
 * 验证请求对话框取消时的监听事件
 */
class VerifyRequestCancelListener implements DialogInterface.OnCancelListener {
    final PhoneVerifyRequestCallback owner;

    VerifyRequestCancelListener(PhoneVerifyRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.cancelVerifyRequest();
    }
}
