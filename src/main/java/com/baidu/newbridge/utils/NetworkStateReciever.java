/*
 * Reacts to connectivity broadcasts while downloads or uploads are queued. On a connected network
 * whose type name is not WIFI, it calls pauseAll on both transfer managers and shows a
 * non-cancelable dialog asking whether to continue. When the connection is lost, it shows a toast
 * saying the transfer was interrupted. Both reactions need a top activity to show on.
 */
package com.baidu.newbridge.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.view.CustomAlertDialog;

public class NetworkStateReciever extends BroadcastReceiver {

    CustomAlertDialog dialog;

    /**
     * 当前为流量弹框
     */
    public void showMobileDataWarning() {
        if (BaseFragActivity.getTopActivity() == null) {
            return;
        }
        // Dismisses a warning that is still on screen, so repeated broadcasts replace it instead
        // of stacking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // pauseAll is called before the dialog appears, whatever the user answers.
        DownloadManager.pauseAll();
        UploadManager.pauseAll();
        dialog = new CustomAlertDialog.Builder(
                BaseFragActivity.getTopActivity())
                .setTitle("网络提示 ")
                .setMessage("当前为移动网络数据，可能产生额外流量费用，您是否继续传输")
                .setPositiveButton("继续", new CancelClickListener(this))
                .setNegativeButton("取消", new ConfirmClickListener(this))
                .setCancelable(false).create();
        // Exceptions from show are printed and dropped so the receiver does not crash.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Any connected type other than WIFI, for example MOBILE, is treated as mobile
                // data.
                if (!"WIFI".equals(networkInfo.getTypeName())) {
                    if (DownloadManager.hasTasks() || UploadManager.hasTasks()) {
                        showMobileDataWarning();
                    }
                }
            } else if (networkInfo == null || !networkInfo.isConnected()) {
                if (BaseFragActivity.getTopActivity() != null
                        && (DownloadManager.hasTasks() || UploadManager.hasTasks())) {
                    Toast.makeText(BaseFragActivity.getTopActivity(), "文件传输中断", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
