/*
 * Applies download messages to the chooser screen on the thread whose looper this handler uses. It
 * updates the progress bar, the action button's text and visibility, and the button state that
 * ActionButtonListener and InstallClickListener read. Message 1 carries progress in arg1, 2 marks
 * an interrupted download and 4 a finished one; other codes are ignored.
 */
package com.baidu.browser.sailor.feature.appswitch;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.browser.sailor.util.ResourceUtils;

class ProgressHandler extends Handler {

    final AppSwitchActivity activity;

    ProgressHandler(final AppSwitchActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 更新下载进度
            if(activity.progressBar != null) {
                int progress;
                // A value above 100 is treated as invalid progress. The bar resets to 0 and a
                // fresh id is saved, emptying the download directory, before the download starts
                // again. Example: arg1 of 120 restarts, while 100 shows a full bar.
                if(msg.arg1 > 100) {
                    progress = 0;
                    BdDownloadHelper.getInstance(activity.context).saveDownloadId("" + System
                            .currentTimeMillis());
                    activity.startDownload();
                } else {
                    progress = msg.arg1;
                }
                activity.progressBar.setProgress(progress);
                activity.progressBar.setVisibility(View.VISIBLE);
            }

            // A progress message after a resume switches state 3 to 2, so the next action click
            // pauses.
            if (activity.buttonState == 3) {
                int resId = ResourceUtils.getStringId(activity, "sailor_appswitch_btn_downlaoding");
                activity.actionButton.setText(resId);
                activity.buttonState = 2;
            }
            break;

        case 2:
            // 下载中断,显示继续下载
            if(activity.actionButton != null) {
                int resId = ResourceUtils.getStringId(activity, "sailor_appswitch_btn_resume_downlaod");
                activity.actionButton.setText(resId);
                activity.actionButton.setVisibility(View.VISIBLE);
            }
            // Set even when there is no action button, so the next click resumes.
            activity.buttonState = 3;
            break;

        case 4:
            // 下载成功,更新按钮状态
            if (activity.confirmButton != null) {
                activity.confirmButton.setEnabled(true); // 下载成功按钮可用
            }
            if (activity.progressBar != null) {
                activity.progressBar.setProgress(100);
                activity.progressBar.setVisibility(View.GONE);
            }
            if (activity.actionButton != null) {
                int resId = ResourceUtils.getStringId(activity, "sailor_appswitch_btn_install");
                activity.actionButton.setText(resId);
                activity.actionButton.setVisibility(View.GONE);
            }
            if (activity.headerCheckBox != null) {
                activity.headerCheckBox.setVisibility(View.VISIBLE);
            }
            // State 4 makes ActionButtonListener install on its next click.
            activity.buttonState = 4;
            break;
        default:
            break;
        }
        super.handleMessage(msg);

    }

}
