/*
 * Runnable run after a file download completes: it broadcasts the previewed message under code
 * 16395, stamps its update time, cancels its file task and refreshes the status.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.messaging.MessageSender;

class FileUpdateTask implements Runnable {
	final FileDownloadCompleteListener owner;

	FileUpdateTask(FileDownloadCompleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MessageSender.getInstance().
				sendWithObject(16395,
						owner.filePreviewActivity.message);
		owner.filePreviewActivity.message.setFileUpdateAt(System.currentTimeMillis());
		owner.filePreviewActivity.cancelFileTask(owner.filePreviewActivity.message);
		owner.filePreviewActivity.updateFileStatus();
	}
}
