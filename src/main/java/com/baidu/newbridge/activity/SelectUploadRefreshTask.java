/*
 * Runnable that tells the upload selection screen's file adapter its data changed, so the list
 * redraws.
 */
package com.baidu.newbridge.activity;

class SelectUploadRefreshTask implements Runnable {
	final SelectUploadFileHandler handler;

	SelectUploadRefreshTask(SelectUploadFileHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.selectUploadFileActivity.fileAdapter.notifyDataSetChanged();
	}
}
