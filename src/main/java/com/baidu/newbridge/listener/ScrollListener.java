/*
 * Callback receiving an ObservableScrollView's new and previous scroll offsets.
 */
package com.baidu.newbridge.listener;

import com.baidu.newbridge.view.component.ObservableScrollView;

public interface ScrollListener {
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
