/*
 * Shows a paged list with one summary row per deal, loaded through a pull-to-refresh loader that
 * starts its first request as soon as the view is created. bindViews wires the list to the loader
 * with the adapter, the CommentPager request factory and the CommentDataLoader loading listener,
 * in auto-click load mode. onActivityResult treats the request code as a row position and copies
 * the returned "unreadCount" into that row. onStop resets the loader.
 */
package com.baidu.tuan.business.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.AutoLoadMode;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

/**
 * 显示评论摘要列表
 */
public class CommentFragment extends BUFragment {
    private PullToRefreshListView listView;
    BUPreference preference;
    long dealId = 0;

    /**
     * The loader drives paging for listView using the request factory and loading listener set in
     * bindViews.
     */
    private PullToRefreshLoader<CommentSummaryPage, CommentSummaryPage.Summary> controller;
    private ListViewAdapter<CommentSummaryPage.Summary> adapter;
    private PullToRefreshLoader.DataLoaderListener refreshListener;
    private ListDataSource<CommentSummaryPage, CommentSummaryPage.Summary> listener;

    /**
     * Kept as the row view's tag so recycled rows reuse their looked-up views.
     */
    class CommentItemViewHolder {
        // 团购标题
        TextView titleView;
        // 评论总数
        TextView commentCountView;
        // 团购评论摘要
        TextView summaryView;
        // 团购评论评分
        TextView scoreView;
        // 评论日期
        TextView dateView;
        // 团购回复数
        TextView replyCountView;
        // 未读评论数
        TextView unreadView;
    }

    /**
     * Title, reply count and comment count turn pink when the deal has any comments, and the
     * unread count turns pink when any are unread. Example: 5 comments and 0 unread gives a pink
     * title and a gray unread count. Both colors are set on every bind because rows are recycled.
     */
    private void updateItemColors(CommentItemViewHolder holder, CommentSummaryPage.Summary summary) {
    	int pink_color = R.color.text_pink;
    	int gray_color = R.color.text_gray;
        int textColorId = summary.commentsCount > 0 ? pink_color : gray_color;
        holder.titleView.setTextColor(getResources().getColor(textColorId));
        holder.replyCountView.setTextColor(getResources().getColor(textColorId));
        holder.commentCountView.setTextColor(getResources().getColor(textColorId));
        textColorId = summary.unReadCommentsCount > 0 ? pink_color : gray_color;
        holder.unreadView.setTextColor(getResources().getColor(textColorId));
    }

    /**
     * 适配器，用于转换评论摘要内容
     */
    class CommentListAdapter extends ListViewAdapter<CommentSummaryPage.Summary> {

        public CommentListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CommentSummaryPage.Summary data) {
            CommentItemViewHolder holder = null;
            if (convertView == null) {
                holder = new CommentItemViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_listview_item, null);
                convertView.setTag(holder);
                holder.titleView = (TextView) convertView.findViewById(R.id.comment_title);
                holder.replyCountView = (TextView) convertView.findViewById(R.id.comment_reply_count);
                holder.unreadView = (TextView) convertView.findViewById(R.id.comment_unread);
                holder.summaryView = (TextView) convertView.findViewById(R.id.comment_summary);
                holder.scoreView = (TextView) convertView.findViewById(R.id.comment_summary_score);
                holder.dateView = (TextView) convertView.findViewById(R.id.comment_summary_date);
                holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
            }
            // A null item is replaced by an empty Summary so the row renders defaults instead of
            // failing.
            if (data == null) {
                data = new  CommentSummaryPage.Summary();
            }
            holder = (CommentItemViewHolder) convertView.getTag();
            holder.titleView.setText(nullToEmpty(data.title));
            // Reply and unread counts below zero are shown as 0; the comment count is shown as
            // received.
            holder.replyCountView.setText(String.valueOf(clampNonNegative(data.replyCount)));
            holder.unreadView.setText(String.valueOf(clampNonNegative(data.unReadCommentsCount)));
            holder.summaryView.setText(nullToEmpty(data.commentsSummary));
            // The score gets the "分" suffix only when it is non-empty; otherwise the field is
            // blanked.
            holder.scoreView.setText(CommonUtils.isEmpty(data.scoreSummary) ? "" : (data.scoreSummary + "分"));
            holder.dateView.setText(formatDate(data.lastCommentTime));
            holder.commentCountView.setText(String.valueOf(data.commentsCount));
            updateItemColors(holder, data);
            return convertView;
        }
    }

    /**
     * Example: -3 becomes 0, while 0 and 7 pass through unchanged.
     */
    private long clampNonNegative(long value) {
        return value < 0 ? 0 : value;
    }

    private String nullToEmpty(String value) {
        // Whatever CommonUtils.isEmpty reports as empty, including null, becomes "" so setText
        // never receives null.
        return CommonUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before requestData because it creates the controller.
        View rootView = inflater.inflate(R.layout.comment_fragment, container, false);
        bindViews(rootView);
        controller.requestData();
        return rootView;
    }

    private void bindViews(View rootView) {
        if (rootView != null) {
            listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_listview);
            controller = new PullToRefreshLoader<CommentSummaryPage, CommentSummaryPage.Summary>(getActivity(), listView, getMapiService());
            listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.listview_divider_full_line));
            listView.getRefreshableView().setDividerHeight(1);
            controller.setLoadMode(AutoLoadMode.AUTO_CLICK_LOAD);

            adapter = new CommentListAdapter(getActivity());
            controller.setAdapter(adapter);

            refreshListener = new CommentPager(this);
            controller.setRequestFactory(refreshListener);
            listener = new CommentDataLoader(this);
            controller.setLoadingListener(listener);
        }
    }

    private String formatDate(long timestamp) {
        String date = "";
        try {
            // Formats milliseconds as a date without time, in the device's time zone; a zero
            // timestamp still yields a date, and an exception yields "".
            date = DateFormat.format("yyyy-MM-dd", timestamp).toString();
        } catch (Exception e) {

        }
        return date;
    }

    @Override
    public TitleBarModel getSource() {
        View customTitleLayout = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) customTitleLayout.findViewById(R.id.title_name);
        // The title is fixed, and both right-hand buttons are hidden.
        titleName.setText(getString(R.string.comment_title_name));
        customTitleLayout.findViewById(R.id.right_button).setVisibility(View.GONE);
        customTitleLayout.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) customTitleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new CommentBackClickListener(this));
        return new TitleBarModel.Builder().setCustomView(customTitleLayout).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.comment_title_name);
    }

    @Override
    protected String getPageTag() {
        return "page_comment_list";
    }

    /**
     * 刷新未读评论数量
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is used as the row index and is bounds-checked against the adapter. If
        // the extra is missing, the row's current count is the default, so nothing changes.
        // Example: row 3 showing 4 unread and a result of 0 updates the row, redraws the list and
        // flags the application for refresh.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (adapter != null && adapter.getCount() > requestCode && requestCode >= 0) {
                CommentSummaryPage.Summary item = adapter.getItem(requestCode);
                if (item != null) {
                    long unReadCount = data.getLongExtra("unreadCount", item.unReadCommentsCount);
                    if (item.unReadCommentsCount != unReadCount) {
                        item.unReadCommentsCount = unReadCount;
                        adapter.notifyDataSetChanged();
                        BUApplication.getInstance2().setNeedRefresh(true);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new BUPreference(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop running before createContentView created the controller.
        if(controller != null) {
            controller.reset();
        }
    }
}
