/*
 * Hides the soft keyboard for whichever view currently has focus in the container's activity. The
 * callback is never invoked, whether or not the keyboard was hidden.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;

import org.json.JSONObject;

/**
 * 隐藏键盘
 */
public class HideKeyboardAction extends BaseAction {


	@Override
	public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component,
			String tag) {
		super.doAction(container, params, callback, component, tag);
		// A failed lifecycle check ends the call silently.
		if (!container.checkLifecycle()) {
			return;
		}
		// With no focused view the window token cannot be read; that error and any other are
		// printed and swallowed here.
		try {
			Activity activity = container.getActivityContext();
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean needStatRunloop() {
		return false;
	}
}
