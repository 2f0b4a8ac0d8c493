/*
 * When the download progress dialog is cancelled, this shows a long, centred toast with the
 * about_update_background text. It reaches the fragment through the progress listener that
 * installed it.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

final class AboutUpdateCancelListener implements DialogInterface.OnCancelListener {

    final AboutUpdateProgressListener progressListener;

    AboutUpdateCancelListener(AboutUpdateProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // This listener only shows the toast. It does not touch the download task stored on the
        // fragment.
        ToastUtils.showCenterToastContextDuration(progressListener.aboutFragment.getActivity(),
                (CharSequence) progressListener.aboutFragment.getString(R.string.about_update_background),
                Toast.LENGTH_LONG);
    }
}
