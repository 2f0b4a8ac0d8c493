/*
 * Mirrors a download's lifecycle in a horizontal progress dialog stored on the AboutFragment.
 * start builds the dialog once, configures it and shows it; progress forwards each value to it;
 * finised dismisses it. The dialog lives on the fragment rather than here, so later start calls
 * reuse the same dialog instead of building a new one.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;

public final class AboutUpdateProgressListener implements DownloadManager.DownloadListener {

    final AboutFragment aboutFragment;

    AboutUpdateProgressListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void start() {
        // Only the first start builds and configures the dialog. Later calls skip this block and
        // just show the cached dialog again.
        if (AboutFragment.getProgressDialog(aboutFragment) == null) {
            AboutFragment.setProgressDialog(aboutFragment, DialogFactory.createProgressDialogH(aboutFragment.getActivity()));
            BUPreference preference = AboutFragment.getPreference(aboutFragment);
            UpdateResponse.UpdateInfo info = preference.getLastUpdateInfo();
            // Without saved update info, the dialog keeps its default title and size.
            if (info != null) {
                NuomiProgressDialogH dialog = AboutFragment.getProgressDialog(aboutFragment);
                dialog.setTitle((CharSequence) info.version);
                NuomiProgressDialogH dialog2 = AboutFragment.getProgressDialog(aboutFragment);
                dialog2.setSize(info.fileSize);
            }
            NuomiProgressDialogH dialog3 = AboutFragment.getProgressDialog(aboutFragment);
            // Cancelling the dialog runs AboutUpdateCancelListener, which toasts that the update
            // continues in the background.
            dialog3.setOnCancelListener(new AboutUpdateCancelListener(this));
        }
        NuomiProgressDialogH dialog = AboutFragment.getProgressDialog(aboutFragment);
        dialog.show();
    }

    @Override
    public void progress(int arg0) {
        NuomiProgressDialogH dialog = AboutFragment.getProgressDialog(aboutFragment);
        // Progress values that arrive while no dialog exists yet are dropped.
        if (dialog != null) {
            dialog.setProgress(arg0);
        }
    }

    @Override
    public void finised(DownloadManager.DownloadStatus arg0) {
        NuomiProgressDialogH dialog = AboutFragment.getProgressDialog(aboutFragment);
        // dismiss leaves the dialog stored on the fragment, so a later start shows it again
        // without rebuilding it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
