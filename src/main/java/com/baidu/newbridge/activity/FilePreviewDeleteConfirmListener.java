/*
 * Dialog button handler that holds a message and its position from creation and, on click, hands
 * both to the preview screen's doTransfer; which button was pressed is not checked.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

import com.baidu.newbridge.entity.Message;

class FilePreviewDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	final Message message;
	final int position;

	FilePreviewDeleteConfirmListener(FilePreviewActivity filePreviewActivity, Message message,
			int position) {
		this.filePreviewActivity = filePreviewActivity;

		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		filePreviewActivity.doTransfer(message, position);
	}
}
