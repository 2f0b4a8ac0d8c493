/*
 * Handles a comment's modify button. It opens the comment detail page for the comment stored in
 * the view's tag, stores the row position on the fragment, and logs the click under the page key
 * that matches the fragment's filter type.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.newcomment.model.CommentListResponse;

class ModifyButtonClickListener
    implements android.view.View.OnClickListener {
    final int position;
    final CommentCustomerFragment.CommentAdapter holder;

    ModifyButtonClickListener(CommentCustomerFragment.CommentAdapter adapter, int position) {
        holder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The comment id is appended to the detail route as its commentId query parameter.
        String url = "bnm://commentdetail?commentId=" + ((CommentListResponse.Comment)view.getTag()).commentId;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        holder.fragment.startActivity(intent);
        holder.fragment.position = position;
        // Filter types -1, 0 and 1 map to the customer, project and store page keys; any other
        // type logs nothing.
        if (holder.fragment.filter.getType() == -1) {
            ActionLogManager.getInstance().logActionValue("page_customer_evaluate/modify_button_click", 1, 0.0D);
        } else if (holder.fragment.filter.getType() == 0) {
            ActionLogManager.getInstance().logActionValue("page_project_evaluate/modify_button_click", 1, 0.0D);
        } else if (holder.fragment.filter.getType() == 1) {
            ActionLogManager.getInstance().logActionValue("page_store_evaluate/modify_button_click", 1, 0.0D);
        }
    }
}
