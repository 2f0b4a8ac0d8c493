/*
 * Specializes StateLayout for pay screens by resolving the ids of the loading, empty and
 * network-error children by resource name through SystemUtil, then switching between them with
 * show(). The text and icon setters reach the empty and error TextViews by the same names, so the
 * layout content must contain children with those ids. The ids are kept in static fields that
 * every constructor writes, so all instances share the values from the most recent construction.
 */
package com.baidu.ecom.paymodule.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

/**
 * 可实现loading、empty、非网络等view页面
 */
public class HBStateLayout extends StateLayout {
	/**
	 * Static and reassigned on each construction; the values are resource ids looked up by name,
	 * not compile-time constants.
	 */
	public static int STATE_LOADING_ID;
	public static int STATE_EMPTY_ID;
	public static int STATE_NET_ERROR_ID;
	
	private static int STATE_CUSTOM_LOADING_ID;//自定义Panel总提示loading

	public HBStateLayout(Context context) {
		super(context);
		this.STATE_LOADING_ID = SystemUtil.getId(getContext(), "loading");
		this.STATE_EMPTY_ID = SystemUtil.getId(getContext(), "tv_empty");
		this.STATE_NET_ERROR_ID = SystemUtil.getId(getContext(), "tv_net_error");
		
		this.STATE_CUSTOM_LOADING_ID = SystemUtil.getId(getContext(), "custom_loading");
	}

	public HBStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.STATE_LOADING_ID = SystemUtil.getId(getContext(), "loading");
		this.STATE_EMPTY_ID = SystemUtil.getId(getContext(), "tv_empty");
		this.STATE_NET_ERROR_ID = SystemUtil.getId(getContext(), "tv_net_error");
		
		this.STATE_CUSTOM_LOADING_ID = SystemUtil.getId(getContext(), "custom_loading");
	}

	public HBStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.STATE_LOADING_ID = SystemUtil.getId(getContext(), "loading");
		this.STATE_EMPTY_ID = SystemUtil.getId(getContext(), "tv_empty");
		this.STATE_NET_ERROR_ID = SystemUtil.getId(getContext(), "tv_net_error");
		
		this.STATE_CUSTOM_LOADING_ID = SystemUtil.getId(getContext(), "custom_loading");
	}
	
	public void setEmptyIcon(int resId) {
		// The child is looked up on every call; resId is a drawable resource placed above the
		// text, and 0 clears the other three sides.
		TextView tvEmpty = (TextView) this.findViewById(SystemUtil.getId(getContext(), "tv_empty"));
		tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public void setEmptyText(int resId) {
		TextView tvEmpty = (TextView) this.findViewById(SystemUtil.getId(getContext(), "tv_empty"));
		tvEmpty.setText(resId);
	}

	public void setEmptyText(CharSequence text) {
		TextView tvEmpty = (TextView) this.findViewById(SystemUtil.getId(getContext(), "tv_empty"));
		tvEmpty.setText(text);
	}

	public void setNetErrorText(int resId) {
		TextView error = (TextView) this.findViewById(SystemUtil.getId(getContext(), "tv_net_error"));
		error.setText(resId);
	}

	public void setNetErrorText(CharSequence text) {
		TextView error = (TextView) this.findViewById(SystemUtil.getId(getContext(), "tv_net_error"));
		error.setText(text);
	}

	/**
	 * StateLayout.show ignores an id equal to the current one, so a second call in a row changes
	 * nothing.
	 */
	public void showEmpty() {
		show(STATE_EMPTY_ID);
	}

	/**
	 * A child with the custom_loading id, when one exists, is shown instead of the default loading
	 * view.
	 */
	public void showLoading() {
		if (this.findViewById(STATE_CUSTOM_LOADING_ID) != null){
			show(STATE_CUSTOM_LOADING_ID);
		}else {
			show(STATE_LOADING_ID);
		}
	}

	public void showNetError() {
		show(STATE_NET_ERROR_ID);
	}

}
