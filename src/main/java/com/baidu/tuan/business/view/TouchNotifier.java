/*
 * Holds the callback interface for receiving raw touch events.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;

/**
 * 消息通知者
 */
public interface TouchNotifier {

	interface TouchEventListener {

		void onTouchEvent(MotionEvent ev);
	}

}
