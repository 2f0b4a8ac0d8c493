/*
 * Click handler that calls the preview screen's cancelTransfer on every click, without checking
 * which view was clicked.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class FilePreviewEditListener implements View.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewEditListener(FilePreviewActivity filePreviewActivity) {
		this.filePreviewActivity = filePreviewActivity;
	}

	@Override
	public void onClick(View v) {
		filePreviewActivity.cancelTransfer();
	}
}
