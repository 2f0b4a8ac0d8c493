/*
 * Turns a tap on a deal row into navigation to that deal's comment list, passing the item id and
 * name as intent extras. Plain clicks and long clicks do nothing.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newcomment.model.DealCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class DealItemClickListener
    implements ItemClickListener<DealCommentListResponse.DealCommentItem> {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> parent, View view, int position, DealCommentListResponse.DealCommentItem item) {
        // A row with no item opens nothing.
        if(item == null) {
            return;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://commentlist"));
            // Type 0 marks a deal row; merchant rows send type 1 with the merchant id.
            intent.putExtra("bundleType", 0);
            intent.putExtra("bundleId", item.itemId);
            intent.putExtra("bundleName", item.itemName);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }
    final CommentDealFragment fragment;

    DealItemClickListener(CommentDealFragment fragment) {
        this.fragment = fragment;
    }
}
