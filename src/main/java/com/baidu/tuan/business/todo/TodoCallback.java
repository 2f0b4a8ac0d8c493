/*
 * Applies presenter results to the to-do fragment's views. With data, it replaces the adapter's
 * rows and updates the header count. With no data, it empties the list and sets the empty view to
 * its no-more state. Both paths stop a running pull-to-refresh first.
 */
package com.baidu.tuan.business.todo;


import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.nuomi.merchant.R;

import java.util.Arrays;

class TodoCallback implements TodoPresenter.Callback {
    final TodoItemFragment fragment;

    TodoCallback(TodoItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        fragment.adapter.clear();
        fragment.adapter.notifyDataSetChanged();

        if (fragment.listView != null && fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }

        // The cast holds because initListView installs a PopupEmptyView as the list's empty view.
        PopupEmptyView emptyView = (PopupEmptyView)fragment.listView.getRefreshableView().getEmptyView();
        emptyView.setLastLoadState(LoadState.NO_MORE);
    }

    @Override
    public void onLoaded(DetailResponse.DetailItem[] arr) {
        if (fragment.listView != null && fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }

        // Arrays.asList wraps arr in a fixed-size list, so items reflects only this load.
        fragment.items = Arrays.asList(arr);

        // Clearing before addAll replaces the rows instead of appending them, so reloads from
        // onResume and refresh never duplicate entries.
        if (fragment.adapter.getCount() > 0) {
            fragment.adapter.clear();
        }
        fragment.adapter.addAll(fragment.items);
        fragment.adapter.notifyDataSetChanged();

        fragment.headerTitle.setText(fragment.getString(R.string.todo_list_title, fragment.items.size()));
    }
};
