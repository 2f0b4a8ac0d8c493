/*
 * Hides the soft keyboard for given views, or for an activity's focused view, and clears their
 * focus.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘隐藏帮助类
 *
 */
final public class KeyboardUtils {

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Activity activity) {
		// If nothing has focus, the array holds one null, which the loop skips.
		hideKeyboard(activity, activity.getCurrentFocus());
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context, View ... views) {
		if (views == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		for (View v : views) {
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v.clearFocus();
			}
		}
	}
}
