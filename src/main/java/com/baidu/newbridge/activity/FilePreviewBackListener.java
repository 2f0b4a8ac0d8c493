/*
 * Click handler that routes the preview screen's back button through onBackPressed, so it behaves
 * the same as the system back key.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class FilePreviewBackListener implements View.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewBackListener(FilePreviewActivity filePreviewActivity) {
		this.filePreviewActivity = filePreviewActivity;
	}

	@Override
	public void onClick(View v) {
		filePreviewActivity.onBackPressed();
	}
}
