/*
 * Binds one deal row of the deal-comment list. It inflates the row layout once per recycled view,
 * keeps the row's text views in a holder stored as the view's tag, and fills them from a
 * DealCommentItem. Each row shows score, item name, price, deal start time and comment count, and
 * the fragment then styles the score through bindScoreColor.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newcomment.model.DealCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class DealCommentAdapter
    extends ListViewAdapter<DealCommentListResponse.DealCommentItem> {
    final CommentDealFragment fragment;

    DealCommentAdapter(CommentDealFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, DealCommentListResponse.DealCommentItem item) {
        // Only new views are inflated and given a holder; recycled views reuse the holder already
        // stored in their tag.
        if(convertView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.comment_deal_listview_item, null);
            CommentDealFragment.CommentDealViewHolder newHolder = fragment.new CommentDealViewHolder();
            newHolder.scoreView = (TextView)convertView.findViewById(R.id.comment_score);
            // Despite its name, timeView receives the item name below, and contentView receives
            // the price.
            newHolder.timeView = (TextView)convertView.findViewById(R.id.comment_groupon_name);
            newHolder.contentView = (TextView)convertView.findViewById(R.id.comment_groupon_price);
            newHolder.nameView = (TextView)convertView.findViewById(R.id.comment_score_unit);
            newHolder.replyView = (TextView)convertView.findViewById(R.id.comment_groupon_online_time);
            newHolder.dealView = (TextView)convertView.findViewById(R.id.comment_count);
            convertView.setTag(newHolder);
        }
        // A null item is swapped for an empty DealCommentItem, so every field below can be read
        // without a null check.
        if(item == null) {
            item = new DealCommentListResponse.DealCommentItem();
        }
        CommentDealFragment.CommentDealViewHolder holder = (CommentDealFragment.CommentDealViewHolder)convertView.getTag();
        holder.scoreView.setText(CommonUtils.formatOneDecimal(item.score));
        holder.timeView.setText(fragment.emptyIfBlank(item.itemName));
        // A negative price means the price is not shown
        if(item.price < 0.0D) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(fragment.getString(R.string.comment_price, CommonUtils.formatTwoDecimals(item.price)));
        }
        // dealStartTime is shown as received, with no formatting.
        holder.replyView.setText(item.dealStartTime);
        holder.dealView.setText(fragment.getString(R.string.comment_count, fragment.nonNegative(item.totalNums)));
        // Runs after all texts are set and receives both the holder and the item.
        fragment.bindScoreColor(holder, item);
        return convertView;
    }
}
