/*
 * Click listener that passes a back button tap to the upload activity's onBackPressed, so it
 * behaves as if back had been pressed.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class SelectUploadBackClickListener implements View.OnClickListener {
    final SelectUploadFileActivity activity;
    SelectUploadBackClickListener(SelectUploadFileActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
