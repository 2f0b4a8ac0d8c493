/*
 * Binds merchant comment summary items into rows of a recycled list. A row view is inflated once
 * per recycled slot and its text views are cached in a holder that belongs to the fragment, and
 * each call rebinds that holder from the item. Formatting helpers, string resources and score
 * colouring all come from the owning fragment, so rows can only be built while that fragment is
 * attached to an activity.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newcomment.model.MerchantCommentListResponse.MerchantCommentItem;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class CommentBranchListAdapter extends ListViewAdapter<MerchantCommentItem> {
    final CommentBranchFragment fragment;

    CommentBranchListAdapter(CommentBranchFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, MerchantCommentItem item) {
        // Inflation and the view lookups run only when no recycled view is passed in. A reused
        // view already carries its holder as its tag, which the code below reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.comment_branch_listview_item, null);
            // The holder is an inner class of the fragment, so it has to be created through the
            // fragment instance.
            CommentBranchFragment.CommentBranchViewHolder newHolder = this.fragment.new CommentBranchViewHolder();
            newHolder.scoreView = (TextView) convertView.findViewById(R.id.comment_score);
            newHolder.timeView = (TextView) convertView.findViewById(R.id.comment_groupon_name);
            newHolder.nameView = (TextView) convertView.findViewById(R.id.comment_score_unit);
            newHolder.contentView = (TextView) convertView.findViewById(R.id.comment_groupon_online_time);
            newHolder.replyView = (TextView) convertView.findViewById(R.id.comment_count);
            convertView.setTag(newHolder);
        }

        // A null item is replaced by an empty one, so the binding below works on default field
        // values instead of dereferencing null.
        if (item == null) {
            item = new MerchantCommentItem();
        }

        CommentBranchFragment.CommentBranchViewHolder holder = (CommentBranchFragment.CommentBranchViewHolder) convertView.getTag();
        holder.scoreView.setText(CommonUtils.formatOneDecimal(item.score));
        holder.timeView.setText(this.fragment.emptyIfBlank(item.merchantName));
        holder.contentView.setText(item.merchantStartTime);
        // The total count passes through nonNegative and is boxed as a Long argument for the
        // comment_count format string.
        holder.replyView.setText(this.fragment.getString(R.string.comment_count, new Object[]{Long.valueOf(this.fragment.nonNegative(item.totalNums))}));
        this.fragment.bindScoreColor(holder, item);
        return convertView;
    }
}
