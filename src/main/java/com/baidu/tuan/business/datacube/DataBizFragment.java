/*
 * Shows a ranked list of merchants with consumption and sales figures for a chosen filter, inside
 * a pull-to-refresh list. createContentView inflates the layout and hooks up a filter view whose
 * listener changes the request filter. It then builds a PullToRefreshLoader with a page callback,
 * a request factory and a BizListAdapter before starting the first load. Each row shows rank,
 * merchant name, consume money and count, and sold money and count. The first three ranks use
 * drawables named gold_1 to gold_3 when they exist. The title bar carries a tip image button and a
 * back button with their own listeners.
 */
package com.baidu.tuan.business.datacube;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.merchant.widget.dialog.NuomiAlertStyledDialog;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.BizRankResponse;
import com.baidu.tuan.business.view.DataCubeFilterView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;

public class DataBizFragment extends BUFragment {
    private PullToRefreshListView listView;

    DataCubeFilterView filterView;

    PullToRefreshLoader<BizRankResponse, BizRankResponse.BizRankItem> controller;
    private ListViewAdapter<BizRankResponse.BizRankItem> adapter;
    /**
     * loadMoreListener holds a BizItemClickListener and is given to the loader as its request
     * factory; refreshListener holds a BizPageCallback and is given as its loading listener.
     */
    private PullToRefreshLoader.DataLoaderListener loadMoreListener;
    private ListDataSource<BizRankResponse, BizRankResponse.BizRankItem> refreshListener;

    // The filter the merchant data request sends; BizFilterChangedListener updates it.
    long busType;
    long dealId;
    /**
     * The range defaults to DateRange.WEEK's bounds, computed once when the fragment object is
     * constructed; busType and dealId start at 0.
     */
    long startTime = DataCubeFilterView.DateRange.WEEK.getStartTime();
    long endTime = DataCubeFilterView.DateRange.WEEK.getEndTime();

    NuomiAlertStyledDialog alertDialog;

    Totals totals = new Totals();

    /**
     * The private constructor means only DataBizFragment's own code creates Totals.
     */
    class Totals {
        long startTime;
        long endTime;
        long updateTime;
        long createTime;

        private Totals() {}
    }

    /**
     * Reloads the list from its first page with the current filter.
     */
    final void requestData() {
        // setRefreshing(true) comes before the request so the list is already in its refreshing
        // state when the load begins.
        controller.setRefreshing(true);
        controller.requestData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        View view = inflater.inflate(
                com.nuomi.merchant.R.layout.data_biz_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(com.nuomi.merchant.R.id.listview);
        listView.getRefreshableView().setDivider(getResources().getDrawable(com.nuomi.merchant.R.drawable.listview_divider));
        // setDividerHeight takes pixels, so the divider is one pixel thick at every screen
        // density.
        listView.getRefreshableView().setDividerHeight(1);

        filterView = (DataCubeFilterView) view.findViewById(com.nuomi.merchant.R.id.filter_view);
        filterView.setFilterChangedListener(new BizFilterChangedListener(this));

        controller = new PullToRefreshLoader<BizRankResponse, BizRankResponse.BizRankItem>(getActivity(), listView, getMapiService());

        loadMoreListener = new BizItemClickListener(this);
        refreshListener = new BizPageCallback(this);
        adapter = new BizListAdapter(getActivity());

        // Data source, request factory and adapter are all attached before the first
        // requestData call.
        controller.setLoadingListener(refreshListener);
        controller.setRequestFactory(loadMoreListener);
        controller.setAdapter(adapter);

        // The first load starts while the view is being built, using whatever the filter fields
        // hold, by default the week range.
        requestData();

        return view;
    }

    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(
                com.nuomi.merchant.R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(com.nuomi.merchant.R.id.title_name))
                .setText(com.nuomi.merchant.R.string.data_biz_title);
        // The text right button is hidden and the image button is shown in its place with the tip
        // icon.
        titleView.findViewById(com.nuomi.merchant.R.id.right_button).setVisibility(View.GONE);
        ImageView logoutBtn = (ImageView) titleView.findViewById(com.nuomi.merchant.R.id.right_button_img);
        logoutBtn.setVisibility(View.VISIBLE);
        logoutBtn.setImageResource(com.nuomi.merchant.R.drawable.tip);
        logoutBtn.setOnClickListener(new BizRightButtonListener(this));

        ((TextView) titleView.findViewById(com.nuomi.merchant.R.id.left_button))
                .setOnClickListener(new BizBackListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(com.nuomi.merchant.R.string.data_biz_title);
    }

    @Override
    protected String getPageTag() {
        return "page_data_biz";
    }

    private class BizListAdapter extends
            ListViewAdapter<BizRankResponse.BizRankItem> {

        public BizListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(final int pos, View convertView,
                               ViewGroup parent, final BizRankResponse.BizRankItem item) {
            // Each row view is inflated once and its children are cached in a BizItemHolder stored
            // as the tag; a recycled row skips the lookups and reuses that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        com.nuomi.merchant.R.layout.item_data_cube_biz, null);
                BizItemHolder holder = new BizItemHolder();
                holder.indexText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.index);
                holder.indexImage = (ImageView) convertView
                        .findViewById(com.nuomi.merchant.R.id.index_img);
                holder.titleText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.title);

                // 消费
                holder.consumeMoneyText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.consume_money);
                holder.consumeCountText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.consume_count);
                holder.soldMoneyText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.sold_money);
                holder.soldCountText = (TextView) convertView
                        .findViewById(com.nuomi.merchant.R.id.sold_count);
                holder.consumeLayout = convertView
                        .findViewById(com.nuomi.merchant.R.id.consume_layout);
                holder.soldLayout = convertView
                        .findViewById(com.nuomi.merchant.R.id.sold_layout);
                convertView.setTag(holder);
            }

            BizRankResponse.BizRankItem entity = null;
            // A null item is drawn as an empty BizRankItem so the setters below never read from
            // null.
            if (item == null) {
                entity = new BizRankResponse.BizRankItem();
            } else {
                entity = item;
            }

            BizItemHolder holder = (BizItemHolder) convertView.getTag();
            holder.titleText.setText(entity.merchantName);
            holder.consumeMoneyText
                    .setText(getString(
                            com.nuomi.merchant.R.string.data_manage_item_consume_money,
                            CommonUtils.formatTwoDecimals(entity.consumeMoney)));
            holder.consumeCountText
                    .setText(getString(
                            com.nuomi.merchant.R.string.data_manage_item_consume_count,
                            entity.consumeCount));
            holder.soldMoneyText
                    .setText(getString(
                            com.nuomi.merchant.R.string.data_manage_item_sold_money,
                            CommonUtils.formatTwoDecimals(entity.soldMoney)));
            holder.soldCountText
                    .setText(getString(
                            com.nuomi.merchant.R.string.data_manage_item_sold_count,
                            entity.soldCount));

            // Only a negative soldMoney hides the sold row; zero and positive values show it. The
            // text is set before this check, so a hidden row still holds the formatted value.
            if (entity.soldMoney < 0) {
                holder.soldLayout.setVisibility(View.GONE);
            } else {
                holder.soldLayout.setVisibility(View.VISIBLE);
            }

            // Positions 0 to 2 look up drawables named gold_1, gold_2 and gold_3 by name.
            // getIdentifier returns 0 when no such drawable exists, which falls back to the
            // numeric index text. Example: pos 1 looks up gold_2, while pos 5 keeps imageId 0 and
            // shows "6".
            int imageId = 0;
            if (pos < 3) {
                imageId = getResources().getIdentifier("gold_" + (pos + 1),
                        "drawable", getActivity().getPackageName());
                // The color is set in both branches because a recycled row may still carry the
                // other branch's color.
                holder.consumeMoneyText.setTextColor(getResources().getColor(com.nuomi.merchant.R.color.text_pink));
            } else {
                holder.consumeMoneyText.setTextColor(getResources().getColor(com.nuomi.merchant.R.color.text_black));
            }
            if (imageId == 0) {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexImage.setVisibility(View.GONE);
                holder.indexText.setText(String.valueOf(pos + 1));
            } else {
                holder.indexText.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(imageId);
            }

            return convertView;
        }

    }

    /**
     * Cached child views of one row, attached to the row as its tag in getItemView.
     */
    private class BizItemHolder {
        TextView titleText;
        TextView consumeMoneyText;
        TextView consumeCountText;
        TextView soldMoneyText;
        TextView soldCountText;

        ImageView indexImage;
        TextView indexText;
        View consumeLayout;
        View soldLayout;
    }
}
