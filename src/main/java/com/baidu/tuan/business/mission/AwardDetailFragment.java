/*
 * Shows a pull-to-refresh list of detail rows for one award passed in through the launching
 * activity's intent. createContentView reads the award from the intent, builds a
 * PullToRefreshLoader over the list view, gives it a paginator, a data loader and an adapter, and
 * asks it for the first page. The loader and paginator are built with this fragment. Rows come
 * back through AwardDetailAdapter, which binds each Detail into a recycled row through a view
 * holder. getSource and the page name and tag hooks supply the title bar and page identity.
 */
package com.baidu.tuan.business.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.mission.model.AwardDetailResult;
import com.baidu.tuan.business.mission.model.AwardListResult;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

/**
 * 活动任务奖励明细页面
 * */
public class AwardDetailFragment extends BUFragment {

    /**
     * Pull-to-refresh wrapper; the plain ListView inside it is reached through getRefreshableView.
     */
    private PullToRefreshListView listView;
    
    /**
     * Drives requests and paging. It is typed by the response AwardDetailResult and its row type
     * Detail.
     */
    private PullToRefreshLoader<AwardDetailResult, AwardDetailResult.Detail> listController;

    private ListDataSource<AwardDetailResult, AwardDetailResult.Detail> requestListener;

    private PullToRefreshLoader.DataLoaderListener pageListener;

    private ListViewAdapter<AwardDetailResult.Detail> adapter;
    
    /**
     * Award passed under the AWARD_DETAIL extra. It is package-private, so same-package classes
     * that receive this fragment, such as the loader and paginator, can read it; this class only
     * stores it.
     */
    AwardListResult.Award awardDetail;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.award_detail_fragment, container, false);
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
        	// getSerializableExtra returns null when the extra is absent, so awardDetail can be
        	// null after this line.
        	awardDetail = (AwardListResult.Award)intent.getSerializableExtra("AWARD_DETAIL");
        	listView = (PullToRefreshListView) view.findViewById(R.id.award_detail_list);
        	// A null divider and zero height remove the separator lines, so rows sit with no gap.
        	listView.getRefreshableView().setDivider(null);
        	listView.getRefreshableView().setDividerHeight(0);
        	listController = new PullToRefreshLoader<AwardDetailResult, AwardDetailResult.Detail>(getActivity(), listView, getMapiService());
        	// The loader shows this view when a load returns no rows.
        	listController.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.more_no_msg)));

        	requestListener = new AwardDetailDataLoader(this);
        	pageListener = new AwardDetailPaginator(this);
        	adapter = new AwardDetailAdapter(getContext());
        	// The paginator, data loader and adapter must all be set before the requestData
        	// below.
        	listController.setRequestFactory(pageListener);
        	listController.setLoadingListener(requestListener);
        	listController.setAdapter(adapter);
        }

        listController.requestData();
        
        return view;
    }
    
    @Override
    public TitleBarModel getSource() {
        // Same title bar as the other detail pages: the shared layout is inflated with no parent,
        // the right-side controls are hidden and only the title and back button stay.
        View titleView = this.getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.award_detail_tab_title);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) titleView.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder tb = new TitleBarModel.Builder();
        tb.setCustomView(titleView);
        return tb.build();
    }

    @Override
    protected String getPageName() {
        // The page name and the title bar text come from the same string resource.
        return getString(R.string.award_detail_tab_title);
    }

    @Override
    protected String getPageTag() {
        return "page_missioncenter_award_detail";
    }
    
    /**
     * Binds one Detail per row. The ListView hands back used rows as convertView, so every field
     * is set on each call and no text from an earlier row remains.
     */
    private class AwardDetailAdapter extends ListViewAdapter<AwardDetailResult.Detail> {

        public AwardDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, AwardDetailResult.Detail item) {
            View view = convertView;
            AwardDetailViewHolder holder = null;
            // Only a freshly inflated row gets a new holder; a recycled row keeps the holder
            // stored in its tag, which is read back just below for both cases.
            if (view == null) {
                holder = new AwardDetailViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.award_detail_item_data, null);
                holder.orderNumView = (TextView)view.findViewById(R.id.order_num);
                holder.projectNameView = (TextView)view.findViewById(R.id.project_name);
                holder.consumeAccountView = (TextView)view.findViewById(R.id.consume_account);
                holder.awardTimeView = (TextView)view.findViewById(R.id.award_time);
                holder.consumeMoneyView = (TextView)view.findViewById(R.id.consume_money);
                holder.awardMoneyView = (TextView)view.findViewById(R.id.award_money);
                
                view.setTag(holder);
            }
            if (item == null) {
            	// A null item is replaced by a blank Detail, so the binding below reads the
            	// default fields instead of dereferencing null.
            	item = new AwardDetailResult.Detail();
            }
            holder = (AwardDetailViewHolder) view.getTag();
            // Order number, account and award time are filled into their own format strings, and
            // both money values use the shared price format.
            holder.orderNumView.setText(getString(R.string.award_detail_order_num, item.orderNo));
            holder.projectNameView.setText(item.dealTitle);
            holder.consumeAccountView.setText(getString(R.string.award_detail_consume_account, item.consumeAccount));
            holder.awardTimeView.setText(getString(R.string.award_detail_award_time, item.awardTime));
            holder.consumeMoneyView.setText(getString(R.string.price, item.consumeMoney));
            holder.awardMoneyView.setText(getString(R.string.price, item.awardInfo));

            return view;
        }
    }

    /**
     * Caches the six TextViews of award_detail_item_data so findViewById runs only once per
     * inflated row.
     */
    private class AwardDetailViewHolder {
        TextView orderNumView;
        TextView projectNameView;
        TextView consumeAccountView;
        TextView awardTimeView;
        TextView consumeMoneyView;
        TextView awardMoneyView;
    }
}
