/*
 * Handler that receives messages with code 16395. When the carried chat message's file has
 * finished downloading and still exists on disk, it inserts the message at the top of the
 * selectable file list and refreshes the list on the UI thread.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.newbridge.utils.FileUtil2;

class SelectUploadFileHandler extends Handler {
	final SelectUploadFileActivity selectUploadFileActivity;

	SelectUploadFileHandler(SelectUploadFileActivity selectUploadFileActivity) {
		this.selectUploadFileActivity = selectUploadFileActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16395:
			com.baidu.newbridge.entity.Message message = (com.baidu.newbridge.entity.Message) msg.obj;
			if (message != null && (message.getFileStatus() == com.baidu.newbridge.entity.Message.FileStatus.STATUS_DOWNLOAD_FINISHED
					|| message.getFileStatus() == com.baidu.newbridge.entity.Message.FileStatus.STATUS_DOWNLOAD_FINISHED)) {
				boolean exist = FileUtil2.isFileExists(message.getFilePath());
				if (!exist) {
					// A file missing from disk means the message is skipped and not added to the
					// list.
					break;
				}
				selectUploadFileActivity.fileMessages.add(0, message);
				selectUploadFileActivity.runOnUiThread(new SelectUploadRefreshTask(this));
			}
			break;
		default:
			break;
		}
	}
}
