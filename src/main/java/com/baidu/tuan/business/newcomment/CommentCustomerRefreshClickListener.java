/*
 * Refresh click that updates the fragment's visit time first and then reloads its current list.
 * The new time is therefore already set when the load starts.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

class CommentCustomerRefreshClickListener implements View.OnClickListener {
    final CommentCustomerFragment fragment;

    CommentCustomerRefreshClickListener(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.updateVisitTime();
        this.fragment.loadCurrentList();
    }
}
