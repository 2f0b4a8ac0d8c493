/*
 * Shows a ranked list of deals with their consumed and sold amounts and counts, loaded through a
 * pull-to-refresh loader. createContentView wires the loader to a request factory, a loading
 * listener and a row adapter, then starts the first load through loadData. The filter fields below
 * are package-visible state that the query is built from, and the date range starts as the current
 * week preset. The filter bar is shown only to a master login, and each row shows its one-based
 * rank as text or, for the first three rows, as a drawable when a matching one exists.
 */
package com.baidu.tuan.business.datacube;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.merchant.widget.dialog.NuomiAlertStyledDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.DealRankResponse;
import com.baidu.tuan.business.view.DataCubeFilterView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class DataDealFragment extends BUFragment {
    private PullToRefreshListView listView;
    PullToRefreshLoader<DealRankResponse, DealRankResponse.DealRankItem> listController;
    private ListViewAdapter<DealRankResponse.DealRankItem> adapter;
    private PullToRefreshLoader.DataLoaderListener pageLoader;
    private ListDataSource<DealRankResponse, DealRankResponse.DealRankItem> refreshListener;

    // The filter the deal data request sends; DataDealFilterListener updates it.
    long busType;
    long dealId;
    long cityId;
    long merchantId;
    /**
     * The range starts from DataCubeFilterView's WEEK preset, so the first load covers that range
     * until the filter changes it.
     */
    long startTime = DataCubeFilterView.DateRange.WEEK.getStartTime();
    long endTime = DataCubeFilterView.DateRange.WEEK.getEndTime();

    DataCubeFilterView filterView;
    NuomiAlertStyledDialog dialog;
    /**
     * Created once with the fragment and held for its lifetime.
     */
    DealStats stats = new DealStats();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.data_deal_fragment,
                container, false);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        // 绘制listview分割线
        listView.getRefreshableView().setDivider(getResources().
                getDrawable(
                R.drawable.listview_divider));
        listView.getRefreshableView().setDividerHeight(
                1);

        filterView = (DataCubeFilterView) contentView.findViewById(R.id.filter_view);
        // Any value other than 1 hides the filter bar, so such logins keep the initial filter
        // values; the change listener is still attached below.
        if (BUApplication.getPreference().getLoginIsMaster() != 1) {
            filterView.setVisibility(View.GONE);
        }
        filterView.setFilterChangedListener(new DataDealFilterListener(this));

        // The loader is built around the list view and the fragment's mapi service, which it uses
        // to issue the page requests.
        listController = new PullToRefreshLoader<DealRankResponse, DealRankResponse.DealRankItem>(
                getActivity(), listView, getMapiService());

        pageLoader = new DataDealPageLoader(this);

        refreshListener = new DataDealRefreshListener(this);

        adapter = new DealListAdapter(getActivity());

        // The listener, request factory and adapter are all set before loadData runs, so the first
        // request has a factory to build it and an adapter to receive its rows.
        listController.setLoadingListener(refreshListener);
        listController.setRequestFactory(pageLoader);
        listController.setAdapter(adapter);

        loadData();
        return contentView;
    }

    /**
     * Reloads the list from its first page with the current filter.
     */
    final void loadData() {
        listController.setRefreshing(true);
        listController.requestData();
    }

    @Override
    public TitleBarModel getSource() {
        // The title bar layout is inflated with no parent and handed to the builder as a detached
        // custom view.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name))
                .setText(R.string.data_deal_title);
        // The text right button is hidden and the tip image takes its place; tapping it goes to
        // DataDealTipClickListener.
        view.findViewById(R.id.right_button).setVisibility(View.GONE);

        ImageView imageView = ((ImageView) view
                .findViewById(R.id.right_button_img));
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.tip);
        imageView.setOnClickListener(new DataDealTipClickListener(this));

        TextView backButton = ((TextView) view
                .findViewById(R.id.left_button));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.data_deal_title);
    }

    @Override
    protected String getPageTag() {
        // Fixed tag string, unlike the localized page name above.
        return "page_data_deal";
    }

    /**
     * Binds one DealRankItem per row into the item_data_cube_biz layout, reusing row views through
     * a DealRowHolder kept in each view's tag.
     */
    private class DealListAdapter extends ListViewAdapter<DealRankResponse.DealRankItem> {

        public DealListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent,
                DealRankResponse.DealRankItem item) {
            DealRowHolder holder;
            // Only a new row inflates and looks up its child views; a recycled row already carries
            // its holder as the tag, which is read back just below in both cases.
            if (view == null) {
                holder = new DealRowHolder();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.item_data_cube_biz, null);
                holder.indexView = (TextView) view.findViewById(R.id.index);
                holder.indexImage = (ImageView) view.findViewById(R.id.index_img);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.consumeMoneyView = (TextView) view.findViewById(R.id.consume_money);
                holder.consumeCountView = (TextView) view.findViewById(R.id.consume_count);
                holder.soldMoneyView = (TextView) view.findViewById(R.id.sold_money);
                holder.soldCountView = (TextView) view.findViewById(R.id.sold_count);
                holder.consumeLayout = view.findViewById(R.id.consume_layout);
                holder.soldLayout = view.findViewById(R.id.sold_layout);
                view.setTag(holder);
            }

            // A null item is replaced by a fresh DealRankItem so the setText calls below never
            // dereference null.
            if (item == null) {
                item = new DealRankResponse.DealRankItem();
            }

            holder = (DealRowHolder) view.getTag();
            holder.titleView.setText(item.dealTitle);
            holder.consumeMoneyView.setText(getString(R.string.data_manage_item_consume_money,
                    CommonUtils.formatTwoDecimals(item.consumeMoney)));
            holder.consumeCountView.setText(getString(R.string.data_manage_item_consume_count,
                    item.consumeCount));
            holder.soldMoneyView.setText(getString(R.string.data_manage_item_sold_money,
                    CommonUtils.formatTwoDecimals(item.soldMoney)));
            holder.soldCountView.setText(getString(R.string.data_manage_item_sold_count,
                    item.soldCount));
            // A negative sold amount hides the whole sold block; zero or more shows it, and both
            // branches run because a recycled row may carry the other state.
            if (item.soldMoney < 0) {
                holder.soldLayout.setVisibility(View.GONE);
            } else {
                holder.soldLayout.setVisibility(View.VISIBLE);
            }

            // ico stays 0 unless a top-three row finds its drawable. Example: position 0 looks up
            // gold_1 and position 2 looks up gold_3; getIdentifier returns 0 when no such drawable
            // exists, which falls back to the numeric rank.
            int ico = 0;
            if (position < 3) {
                ico = getResources()
                        .getIdentifier("gold_" + (position + 1), "drawable",
                                getActivity().getPackageName());
                // Both branches set the colour because recycled rows would otherwise keep the pink
                // of an earlier top-three position.
                holder.consumeMoneyView.setTextColor(
                        getResources().getColor(R.color.text_pink)
                );
            } else {
                holder.consumeMoneyView.setTextColor(
                        getResources().getColor(R.color.text_black)
                );
            }
            // Numeric rank is one-based: position 5 shows the text 6.
            if (ico == 0) {
                holder.indexView.setVisibility(View.VISIBLE);
                holder.indexImage.setVisibility(View.GONE);
                holder.indexView.setText(String.valueOf(position + 1));
            } else {
                holder.indexView.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(ico);
            }

            return view;
        }
    }

    private class DealRowHolder {
        TextView indexView;
        ImageView indexImage;
        TextView titleView;
        TextView consumeCountView;
        TextView consumeMoneyView;
        TextView soldCountView;
        TextView soldMoneyView;

        View consumeLayout;
        View soldLayout;
    }

    /**
     * Totals kept as longs; the private constructor means only code inside DataDealFragment can
     * create one, as the field above does.
     */
    class DealStats {
        long dealCount;
        long consumeMoney;
        long consumeCount;
        long soldMoney;
        long soldCount;
        long refundCount;

        private DealStats() {
        }
    }
}
