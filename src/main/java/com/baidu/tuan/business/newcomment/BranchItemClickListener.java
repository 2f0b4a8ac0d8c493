/*
 * Turns a tap on a merchant row into navigation to that merchant's comment list, passing the row's
 * id and name as intent extras. Plain clicks and long clicks do nothing; only the variant that
 * carries the row's data acts.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newcomment.model.MerchantCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class BranchItemClickListener
    implements ItemClickListener<MerchantCommentListResponse.MerchantCommentItem> {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> parent, View view, int position, MerchantCommentListResponse.MerchantCommentItem item) {
        // A row with no item opens nothing.
        if(item == null) {
            return;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://commentlist"));
            intent.putExtra("bundleType", 1);
            intent.putExtra("bundleId", item.merchantId);
            intent.putExtra("bundleName", item.merchantName);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }

    /**
     * The host fragment; here it is used only to start the activity.
     */
    final CommentBranchFragment fragment;

    BranchItemClickListener(CommentBranchFragment fragment) {
        this.fragment = fragment;
    }
}
