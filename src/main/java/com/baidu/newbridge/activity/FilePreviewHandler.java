/*
 * Handler that listens for message code 16395 carrying an updated chat message. When that
 * message's id matches the one being previewed, it swaps the new message in and refreshes the file
 * status on the UI thread.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;
import android.os.Message;

class FilePreviewHandler extends Handler {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewHandler(FilePreviewActivity filePreviewActivity) {
		this.filePreviewActivity = filePreviewActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16395:
			com.baidu.newbridge.entity.Message message = (com.baidu.newbridge.entity.Message) msg.obj;
			if (filePreviewActivity.message == null || message == null)
				break;
			if (filePreviewActivity.message.getId() == message.getId()){
				filePreviewActivity.message = message;
				filePreviewActivity.runOnUiThread(new RefreshPreviewTask(this));
			}
			break;
		default:
			break;
		}
	}
}
