/*
 * Builds the swipe menu for conversation rows: one "删除" (delete) item of the shared swipe item
 * width. The position is ignored, so every row gets the same menu.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

class DeleteMenuCreator implements SwipeMenuListView.SwipeMenuCreator {
    final CommunFragment owner;

    DeleteMenuCreator(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void create(SwipeMenu menu,int pos) {
		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				owner.getActivity().getApplicationContext());
		deleteItem.setWidth(BaseFragment.SWIPE_MENU_ITEM_WIDTH);
		deleteItem.setTitle("删除");
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
