/*
 * Carries one offline-message response to HistoryMessageLogic on whatever thread runs it.
 * CallbackHandler submits it through BackgroundThreadUtils.
 */
package com.baidu.newbridge.application;

import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.newbridge.logic.HistoryMessageLogic;

class OfflineMessageTask implements Runnable {
	
	final CallbackHandler handler;
	
	final OfflineMessageResponse response;
	
	OfflineMessageTask(CallbackHandler handler, OfflineMessageResponse response) {
		this.handler = handler;
		this.response = response;
	}

	@Override
	public void run() {
		HistoryMessageLogic.getInstance().handleOfflineMessageResponse(this.response);
	}
	
}
