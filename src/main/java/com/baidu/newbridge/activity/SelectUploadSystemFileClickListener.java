/*
 * Click listener that calls openSystemFileChooser on the upload file activity, whichever view was
 * clicked.
 */
package com.baidu.newbridge.activity;

import android.view.View;

/**
 * 上传文件信息界面点击系统文件按钮事件监听器
 */
class SelectUploadSystemFileClickListener implements View.OnClickListener {
    final SelectUploadFileActivity activity;
    SelectUploadSystemFileClickListener(SelectUploadFileActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        activity.openSystemFileChooser();
    }
}
