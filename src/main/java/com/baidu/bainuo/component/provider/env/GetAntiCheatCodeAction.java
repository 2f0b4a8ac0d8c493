/*
 * Returns the device anti-cheat code as a one-field JSON string, or a failure when no code is
 * available.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.env.PhoneInfoUtil;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 获取防作弊编码
 */
public class GetAntiCheatCodeAction extends BaseAction {

	public boolean needStatRunloop() {
		return false;
	}

	@Override
	public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String page) {
		// Unlike BNJSReadyAction, this assumes a non-null container, because its activity context
		// is read directly.
		String code = PhoneInfoUtil.getCheatInfo(container.getActivityContext());
		if (code == null) {
			return NativeResponse.fail();
		}
		// For a code abc, the payload is {"accode":"abc"}; the value is inserted verbatim through
		// the format placeholder.
		return NativeResponse.success(String.format("{\"accode\":\"%1$s\"}", code));
	}
}
