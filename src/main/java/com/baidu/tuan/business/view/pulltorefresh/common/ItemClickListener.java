/*
 * Callbacks for taps and long presses on list rows; onItemClickWithData also passes that row's
 * item of type T.
 */
package com.baidu.tuan.business.view.pulltorefresh.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * item的点击事件监听器
 * 
 */
public interface ItemClickListener<T> {
	public void onItemClick(AdapterView<?> parent, View view, int position);
	public void onItemClickWithData(AdapterView<?> parent, View view, int position, T item);
	public void onItemLongClick(AdapterView<?> parent, View view, int position);
}
