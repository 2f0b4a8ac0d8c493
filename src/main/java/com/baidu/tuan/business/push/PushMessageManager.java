/*
 * Process-wide singleton that reacts to push messages. The static handleMessage routes a message
 * by its type to the matching status query. markAsRead reports a message as read to the server
 * through the app's mapi service. All read reports share one PushReadCallback, which logs the
 * result under tag.
 */
package com.baidu.tuan.business.push;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.receiver.BusinessPushMessageClickReceiver;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.app.BDApplication;

import java.util.HashMap;
import java.util.Map;

public class PushMessageManager {
	/**
	 * PushReadCallback logs under this same tag, so logs from both classes appear under the click
	 * receiver's class name.
	 */
	static final String tag = BusinessPushMessageClickReceiver.class.getSimpleName();

	private static PushMessageManager instance;

	private BaseResponseCallback<BaseResponse2> readCallback;

	private PushMessageManager() {
	}

	public static PushMessageManager getInstance() {
		if (instance == null) {
			// The second check inside the lock stops a thread that waited for the lock from
			// creating another instance.
			synchronized (PushMessageManager.class) {
				if (instance == null) {
					instance = new PushMessageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A pushed KTV booking, member card or store card message refreshes that service's opened
	 * state, which the click receiver reads to pick the record page.
	 */
	public static void handleMessage(PushMessage pushMessage) {
		// Comparisons start from the constant, so a null type matches nothing and no query runs.
		// The message itself must not be null. Any type not listed does nothing.
		if (PushMessage.PUSH_TYPE_KTV_BOOK.equals(pushMessage.type)) {
			KtvBookStatusQuery.requestStatus();
		} else if (PushMessage.PUSH_TYPE_MEMBER_CARD.equals(pushMessage.type)) {
			MemberCardStatusQuery.requestStatus();
		} else if (PushMessage.PUSH_TYPE_STORE_CARD1.equals(pushMessage.type)
				|| PushMessage.PUSH_TYPE_STORE_CARD2.equals(pushMessage.type)) {
			StorecardStatusChecker.requestStatus();
		}
	}

	public void markAsRead(PushMessage pushMessage) {
		// A null message is ignored without sending anything.
		if (pushMessage == null) {
			return;
		}
		if (readCallback == null) {
			// The callback is created on first use and reused for every later read report.
			readCallback = new PushReadCallback(this);
		}

		// The service is looked up by the name "mapi" on every call.
		MapiService apiService = (MapiService) BDApplication.getInstance().getService("mapi");
		String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/message/napi/common/callback";
		Map<String, String> params = new HashMap<>();
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		// For example, nId 42 with type coupon sends nId "42", busName "coupon" and type "1". A
		// null type becomes the text "null".
		params.put("nId", String.valueOf(pushMessage.nId));
		params.put("busName", String.valueOf(pushMessage.type));
		params.put("type", String.valueOf(1));
		MapiRequest request = MapiRequestFactory.create(url, BaseResponse2.class, params);
		apiService.exec(request, readCallback);
	}

}
