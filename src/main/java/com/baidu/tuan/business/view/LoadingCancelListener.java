/*
 * Cancel callback for the loading indicator shown while a share thumbnail loads; holds that
 * ShareImageLoadingListener.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final ShareImageLoadingListener listener;

    LoadingCancelListener(ShareImageLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

}
