/*
 * Receives new and old scroll offsets, plus over-scroll positions with their clamping flags.
 */
package com.baidu.bainuo.component.context.webcore;

public interface OnScrollListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
