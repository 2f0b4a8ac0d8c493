/*
 * Supplies the swipe-menu list's header view by inflating a fixed layout with no parent, so the
 * list attaches it itself; the fragment passed in is only stored.
 */
package com.baidu.newbridge.fragment;

import android.content.Context;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

class CommumMsgHeaderFactory implements SwipeMenuListView.HeaderViewFactory {
	final BaseFragment fragment;

	CommumMsgHeaderFactory(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View createHeaderView(Context context) {
		View view = View.inflate(context, R.layout.list_item_commum_msg_header, null);
		return view;
	}
}
