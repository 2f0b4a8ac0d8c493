/*
 * Click handler that opens the file explorer of the upload file selection screen on each click,
 * whatever view was clicked.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class SelectUploadFileClickListener implements View.OnClickListener {
	final SelectUploadFileActivity selectUploadFileActivity;

	SelectUploadFileClickListener(SelectUploadFileActivity selectUploadFileActivity) {
		this.selectUploadFileActivity = selectUploadFileActivity;
	}

	@Override
	public void onClick(View v) {
		selectUploadFileActivity.openFileExplorer();
	}
}
