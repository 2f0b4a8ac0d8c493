/*
 * Builds the same swipe menu for every row, ignoring pos: one item titled 删除 whose width is
 * DownloadedFileActivity.thumbSize.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

/**
 * Gives each downloaded file a "删除" swipe button.
 */
class DeleteMenuCreator implements SwipeMenuListView.SwipeMenuCreator {
    final DownloadedFileActivity activity;

    DeleteMenuCreator(DownloadedFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int pos) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setWidth(DownloadedFileActivity.thumbSize);
        deleteItem.setTitle("删除");
        // Being the only item, it sits at index 0 of each row's menu.
        menu.addMenuItem(deleteItem);
    }
}
