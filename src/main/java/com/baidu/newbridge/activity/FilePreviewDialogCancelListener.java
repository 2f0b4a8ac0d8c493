/*
 * Dialog button handler for the file preview screen; its click performs no action of its own.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

class FilePreviewDialogCancelListener implements DialogInterface.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewDialogCancelListener(FilePreviewActivity filePreviewActivity) {
		this.filePreviewActivity = filePreviewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
