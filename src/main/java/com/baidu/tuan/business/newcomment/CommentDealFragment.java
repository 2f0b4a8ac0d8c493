/*
 * Shows a pull-to-refresh list of deal comments. createContentView inflates the shared comment
 * layout, builds a PullToRefreshLoader, gives it an item click listener, an adapter, a request
 * source and a load callback, then requests the first page. onStop resets the loader. The
 * package-private helpers and view holder can be reached by the helper classes in this package,
 * which are each built with this fragment.
 */
package com.baidu.tuan.business.newcomment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newcomment.model.DealCommentListResponse;
import com.baidu.tuan.business.newcomment.model.DealCommentListResponse.DealCommentItem;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class CommentDealFragment extends BUFragment {
    private PullToRefreshListView listView;
    /**
     * Owns paging for the list. It is null until initListView runs with a non-null root.
     */
    private PullToRefreshLoader<DealCommentListResponse, DealCommentItem> pageHelper;
    private ListViewAdapter<DealCommentItem> adapter;
    /**
     * Supplies the loader's page requests, because it is passed to setRequestFactory.
     */
    private PullToRefreshLoader.DataLoaderListener loadMoreListener;
    /**
     * Receives the loader's loading events, because it is passed to setLoadingListener.
     */
    private ListDataSource<DealCommentListResponse, DealCommentItem> itemClickListener;
    BUPreference preference;
    long lastRequestTime = 0L;

    /**
     * Clamps negatives to zero. For example, -3 returns 0 and 7 returns 7.
     */
    long nonNegative(final  long value) {
        if (value < 0L) {
            return 0L;
        } else {
            return value;
        }
    }

    /**
     * Any value that CommonUtils.isEmpty reports as empty becomes the empty string. Every other
     * value passes through unchanged.
     */
    String emptyIfBlank(final String value) {
        return CommonUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Colors the score text. A score of 4.0 or more uses the main color and anything lower uses
     * gray, so 4.5 is main and 3.0 is gray.
     */
    void bindScoreColor(
            final CommentDealViewHolder holder,
            final DealCommentItem item) {
        int colorRes;

        if (item.score >= 4.0) {
            colorRes = R.color.main;
        } else {
            colorRes = R.color.text_gray;
        }

        holder.scoreView.setTextColor(getSafeResources().getColor(colorRes));
    }

    /**
     * A null root skips all of the setup, which leaves listView, pageHelper and adapter unset.
     */
    private void initListView(final View rootView) {
        if (rootView != null) {
            this.listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_listview);
            // The loader is created first, because every set call below targets it.
            this.pageHelper = new PullToRefreshLoader<DealCommentListResponse, DealCommentItem>(this.getActivity(), this.listView, this.getMapiService());
            // The divider is a full-width line drawable. setDividerHeight takes pixels, so it is
            // one pixel tall.
            this.listView.getRefreshableView().setDivider(this.getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            this.listView.getRefreshableView().setDividerHeight(1);
            // The click listener, adapter, request source and load callback each take this
            // fragment, so they can reach its helpers and preference.
            this.pageHelper.setItemClickListener(new DealItemClickListener(this));
            this.adapter = new DealCommentAdapter(this, this.getActivity());
            this.pageHelper.setAdapter(this.adapter);
            this.loadMoreListener = new DealCommentRequest(this);
            this.pageHelper.setRequestFactory(this.loadMoreListener);
            this.itemClickListener = new DealCommentLoadCallback(this);
            this.pageHelper.setLoadingListener(this.itemClickListener);
        }
    }

    @Override
    public View createContentView(final LayoutInflater inflater,
                                  final ViewGroup parent,
                                  final Bundle savedInstanceState) {
        View rootView = null;

        // With attachToRoot set to false, the parent is used only for layout parameters and the
        // returned view is not added to it.
        rootView = inflater.inflate(R.layout.comment_fragment, parent, false);
        this.initListView(rootView);
        // The first page is requested right after wiring, so loading starts before the view is
        // shown.
        this.pageHelper.requestData();
        return  rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // The title bar comes from a shared layout. It is inflated without a parent because it is
        // handed to TitleBarModel instead of being added here.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);

        ((TextView) contentView.findViewById(R.id.title_name)).setText(getString(R.string.comment_deal_bar));
        // Both right-side controls are hidden, which leaves only the title and the back button.
        contentView.findViewById(R.id.right_button).setVisibility(View.GONE);
        contentView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView backIcon = (TextView) contentView.findViewById(R.id.left_button);
        // Back clicks are handled by a DealRefreshClickListener built on this fragment.
        backIcon.setOnClickListener(new DealRefreshClickListener(this));

        return new TitleBarModel.Builder().setCustomView(contentView).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.comment_deal_bar);
    }

    @Override
    protected String getPageTag() {
        // This fixed tag differs from the branch comment list's tag, so the two pages are told
        // apart.
        return "page_project_evaluate_list";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any list helper can read it.
        this.preference = new BUPreference(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that happens before the loader was built.
        if (pageHelper != null) {
            pageHelper.reset();
        }
    }

    /**
     * Holds the text views of one row, including the extra deal view that the branch comment row
     * does not have.
     */
    class CommentDealViewHolder {
        TextView scoreView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView replyView;
        TextView dealView;

    }


}
