/*
 * Opens a notice row's link through the fragment that owns the adapter, using whatever activity
 * handles ACTION_VIEW, and then logs a click tagged with the row's title.
 */
package com.baidu.tuan.business.todo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.DetailResponse;

class NoticeItemClickListener implements View.OnClickListener {

    final TodoItemFragment.TodoListAdapter adapter;
    final DetailResponse.DetailItem item;

    NoticeItemClickListener(TodoItemFragment.TodoListAdapter adapter, DetailResponse.DetailItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri url = CommonUtils.parseUri(item.url);
            // If parseUri gives null, no activity starts and no click is logged.
            if (url != null) {
                adapter.getFragment().startActivity(new Intent(Intent.ACTION_VIEW, url));

                // The title goes into the tag as is; a title "Pay" gives
                // "page_nuomi_notice/Pay/click".
                String pageTag = "page_nuomi_notice/" + this.item.title + "/click";
                ActionLogManager.getInstance().logActionValue(pageTag, 1, 0.0D);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
