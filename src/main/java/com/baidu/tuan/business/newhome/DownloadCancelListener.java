/*
 * Shows a long, centred toast with the about_update_background string when the download progress
 * dialog is cancelled. This listener does nothing else on cancel.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/*
* 下载对话框取消时弹出提示
*/
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadProgressListener parent;

    DownloadCancelListener(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ToastUtils.showCenterToastContextDuration(parent.fragment.getActivity(), parent.fragment.getString(R.string.about_update_background), Toast.LENGTH_LONG);
    }
}
