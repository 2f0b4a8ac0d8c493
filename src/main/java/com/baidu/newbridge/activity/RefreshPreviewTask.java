/*
 * Runnable that refreshes the previewed file's status through the handler's preview screen.
 */
package com.baidu.newbridge.activity;

class RefreshPreviewTask implements Runnable {
	final FilePreviewHandler handler;

	RefreshPreviewTask(FilePreviewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.filePreviewActivity.updateFileStatus();
	}
}
