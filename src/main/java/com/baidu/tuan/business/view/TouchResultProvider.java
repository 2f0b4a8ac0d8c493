/*
 * Holds a touch callback whose result is a Boolean object.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;

/**
 * 消息处理返回者
 */
public interface TouchResultProvider
{

	interface TouchResultListener
	{
		Boolean onTouchResult(MotionEvent ev);
	}
}
