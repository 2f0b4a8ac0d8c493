/*
 * Drives the fragment's horizontal download progress dialog from DownloadManager callbacks: start
 * builds the dialog on first use and shows it, progress forwards the percentage, and finised
 * dismisses it. The dialog is kept in fragment.progressDialog3, so later downloads reuse the same
 * instance.
 */
package com.baidu.tuan.business.newhome;

import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;

/**
 * 下载更新监听器
 */
class DownloadProgressListener implements DownloadManager.DownloadListener {
    final HomeFragment fragment;

    DownloadProgressListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finised(DownloadManager.DownloadStatus status) {
        // The null check makes finish or progress callbacks that arrive before start do nothing.
        if (fragment.progressDialog3!=null){
            fragment.progressDialog3.dismiss();
        }
    }

    @Override
    public void progress(int percent) {
        if (fragment.progressDialog3!=null){
            fragment.progressDialog3.setProgress(percent);
        }
    }

    @Override
    public void start() {
        // Title, size and the cancel listener are set only when the dialog is first built, so a
        // reused dialog keeps the values from that first build.
        if (fragment.progressDialog3==null) {
            fragment.progressDialog3 = DialogFactory.createProgressDialogH(fragment.getActivity());
            if (fragment.updateInfo!=null) {
                fragment.progressDialog3.setTitle(fragment.updateInfo.version);
                fragment.progressDialog3.setSize(fragment.updateInfo.fileSize);
            }
            fragment.progressDialog3.setOnCancelListener(new DownloadCancelListener(this));
        }
        fragment.progressDialog3.show();
    }
}
