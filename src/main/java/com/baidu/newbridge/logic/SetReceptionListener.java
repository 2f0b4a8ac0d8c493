/*
 * Broadcasts the requested reception value through MessageSender as 20745 only when the reply is a
 * successful SetReceptionResponse, and as 20752 when that response reports failure or when any
 * other response type arrives.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.requests.SetReceptionRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class SetReceptionListener implements IResponseListener {
	final boolean enabled;

	SetReceptionListener(ConversationLogic conversationLogic, boolean enabled) {
		this.conversationLogic = conversationLogic;
		this.enabled = enabled;
	}

	final ConversationLogic conversationLogic;

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response instanceof SetReceptionRequest.SetReceptionResponse) {
			SetReceptionRequest.SetReceptionResponse r = (SetReceptionRequest.SetReceptionResponse) response;
			if (r.isSuccess()) {
				MessageSender.getInstance().sendWithObject(
						20745, enabled);
			} else {
				MessageSender.getInstance().sendWithObject(
						20752, enabled);
			}
		} else {
			MessageSender.getInstance().sendWithObject(
					20752, enabled);
		}
	}
}
