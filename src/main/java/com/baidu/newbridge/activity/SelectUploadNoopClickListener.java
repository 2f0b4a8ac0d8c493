/*
 * Dialog click listener with an empty onClick, for dialog buttons in the upload activity that need
 * no action.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

class SelectUploadNoopClickListener implements DialogInterface.OnClickListener {
    final SelectUploadFileActivity activity;
    SelectUploadNoopClickListener(SelectUploadFileActivity activity){this.activity=activity;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不做任何处理
    }
}
