/*
 * Click handler that forwards every click on its view to the preview screen's performOperation,
 * ignoring which view was clicked.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class FilePreviewOptionsListener implements View.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewOptionsListener(FilePreviewActivity fileMessageActivity) {
		this.filePreviewActivity = fileMessageActivity;
	}

	@Override
	public void onClick(View v) {
		filePreviewActivity.performOperation();
	}
}
