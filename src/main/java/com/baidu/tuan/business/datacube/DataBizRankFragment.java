/*
 * Shows a ranked list of businesses for one period, each row giving a merchant name with consume
 * and sold figures, loaded through a pull-to-refresh loader. createContentView wires the list
 * view, the filter view and the loader with its request factory, loading listener and adapter. It
 * then reads a deal type and a time-range id from the launching intent's data URI into the shared
 * query, and last starts a load. The filter listener, page converter, request factory, load
 * callback and retry listener are each built with this fragment; query, dataLoader and filterView
 * are left package-private. The adapter renders each row and marks the top three positions with
 * gold drawables.
 */
package com.baidu.tuan.business.datacube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.BizRankResponse;
import com.baidu.tuan.business.datacube.model.BizRankResponse.BizRankItem;
import com.baidu.tuan.business.view.DataCubeFilterView;
import com.baidu.tuan.business.view.DataCubeFilterView.DateRange;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class DataBizRankFragment extends BUFragment {
    private PullToRefreshListView listView;
    DataCubeFilterView filterView;

    /**
     * Links listView to the MAPI service; package-private, and given its request factory, loading
     * listener and adapter in createContentView.
     */
    PullToRefreshLoader<BizRankResponse, BizRankItem> dataLoader;
    private ListDataSource<BizRankResponse, BizRankItem> refreshCallback;
    /**
     * Despite the name, this object is passed to setRequestFactory, while refreshCallback goes to
     * setLoadingListener.
     */
    private DataLoaderListener loadMoreCallback;
    private ListViewAdapter<BizRankItem> adapter;

    /**
     * Parsed from the URI's BUNDLE_DEAL_TYPE; -1 if parsing fails, 0 if there is no intent or URI.
     */
    int dealType;
    /**
     * Id handed to DateRange.fromId; falls back to the WEEK range's id when parsing fails.
     */
    long filterTimeId;

    /**
     * Only busType, startTime and endTime are filled in createContentView; dealId keeps 0 until the
     * filter changes.
     */
    BizRankQuery query = new BizRankQuery();

    // Request parameters of the rank list
    class BizRankQuery {
        /**
         * Copied from dealType, widened from int to long.
         */
        long busType;
        long dealId;
        long startTime;
        long endTime;

        /**
         * Private, yet the enclosing fragment can still create it, since Java lets an outer class
         * use private members of its nested classes.
         */
        private BizRankQuery() {
        }
    }

    /**
     * Hands a new BizRankLoadCallback bound to this fragment to the shared ConditionLoader instead
     * of calling dataLoader directly; final, so subclasses cannot change this.
     */
    final void loadData() {
        ConditionLoader.getInstance().addListener(new BizRankLoadCallback(this));
    }

    /**
     * Builds and wires the views and loader, fills query from the intent, then calls loadData; the
     * order matters because the query must be set before loading.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the view is returned for the caller to attach.
        View view = inflater.inflate(R.layout.data_biz_fragment, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // setDivider resets a ListView's divider height to the drawable's own height, so the
        // 1-pixel height must be set after it.
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider));
        listView.getRefreshableView().setDividerHeight(1);

        filterView = (DataCubeFilterView) view.findViewById(R.id.filter_view);
        // The business filter is always hidden on this screen; this class sets it once and never
        // shows it.
        filterView.setBizHidden(true);
        filterView.setFilterChangedListener(new BizRankFilterListener(this));

        dataLoader = new PullToRefreshLoader<BizRankResponse, BizRankItem>(getActivity(), listView, getMapiService());
        refreshCallback = new BizRankPageConverter(this);
        loadMoreCallback = new BizRankRequestFactory(this);

        adapter = new BizRankAdapter(getActivity());

        // All three loader parts are set before loadData runs at the end of this method.
        dataLoader.setRequestFactory(loadMoreCallback);
        dataLoader.setLoadingListener(refreshCallback);
        dataLoader.setAdapter(adapter);

        // With no intent or no data URI, dealType and filterTimeId keep their field defaults of 0,
        // and filterTimeId 0 goes to DateRange.fromId as is.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // Integer.parseInt and Long.parseLong throw on a missing (null) parameter, so
                    // a URI lacking either value lands in the catch. Example: BUNDLE_DEAL_TYPE=2
                    // with no time id sets dealType to 2 first, and then the catch overwrites it
                    // with -1.
                    dealType = Integer.parseInt(uri.getQueryParameter("BUNDLE_DEAL_TYPE"));
                    filterTimeId = Long.parseLong(uri.getQueryParameter("BUNDLE_FILTER_TIME_ID"));
                } catch (Exception e) {
                    // Catching Exception covers both parse failures; both fields are reset
                    // together so they never mix parsed and fallback values.
                    dealType = -1;
                    filterTimeId = DateRange.WEEK.getId();
                }
            }
        }

        // Only busType and the time bounds are set here; dealId stays at its default.
        query.busType = dealType;
        // Both ends of the range come from the same DateRange, looked up once for each bound.
        query.startTime = DateRange.fromId(filterTimeId).getStartTime();
        query.endTime = DateRange.fromId(filterTimeId).getEndTime();

        // Runs after query is filled, so the first load uses the intent's type and range.
        loadData();

        return view;
    }

    /**
     * Builds a custom title bar each time it is called; it needs getActivity() to be non-null.
     */
    @Override
    public TitleBarModel getSource() {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null root, so the layout's root layout_* attributes are not applied
        // here; the builder receives the bare view.
        View titleBarView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
        title.setText(R.string.data_biz_title);
        // Hides both the right button and its image, leaving only the title and the left button.
        titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        ((ImageView) titleBarView.findViewById(R.id.right_button_img)).setVisibility(View.GONE);

        TextView leftBtn = (TextView) titleBarView.findViewById(R.id.left_button);

        // The left button's click is handled by BizRankRetryListener, bound to this fragment.
        leftBtn.setOnClickListener(new BizRankRetryListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBarView);

        return builder.build();
    }

    /**
     * Uses the same string as the title bar.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.data_biz_title);
    }

    @Override
    protected String getPageTag() {
        return "page_data_biz";
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base class; unlike the deal screen, the business filter is not
        // toggled here.
        super.onResume();
    }

    /**
     * Caches a row's sub-views in its tag so recycled rows skip findViewById.
     */
    private class BizRankViewHolder {
        TextView indexText;
        ImageView indexImage;
        TextView titleText;
        TextView consumeMoneyText;
        TextView consumeCountText;
        TextView soldMoneyText;
        TextView soldCountText;
        View consumeLayout;
        View soldLayout;
    }

    private class BizRankAdapter extends ListViewAdapter<BizRankItem> {

        public BizRankAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView when given and rebinds every field, resetting each visibility and
         * colour so that nothing stays from the row that used the view before.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, BizRankItem item) {
            BizRankViewHolder holder;
            if (convertView == null) {
                holder = new BizRankViewHolder();
                // Inflated with a null root; the holder is stored as the tag, so later binds read
                // it back.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_cube_biz, null);
                holder.indexText = (TextView) convertView.findViewById(R.id.index);
                holder.indexImage = (ImageView) convertView.findViewById(R.id.index_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.consumeMoneyText = (TextView) convertView.findViewById(R.id.consume_money);
                holder.consumeCountText = (TextView) convertView.findViewById(R.id.consume_count);
                holder.soldMoneyText = (TextView) convertView.findViewById(R.id.sold_money);
                holder.soldCountText = (TextView) convertView.findViewById(R.id.sold_count);
                holder.consumeLayout = convertView.findViewById(R.id.consume_layout);
                holder.soldLayout = convertView.findViewById(R.id.sold_layout);
                convertView.setTag(holder);
            }
            // A null item becomes a default BizRankItem, so the field reads below cannot throw;
            // its values then fill the row.
            if (item == null) {
                item = new BizRankItem();
            }
            // Read from the tag on both paths, so a new row and a recycled row go through the same
            // binding code.
            holder = (BizRankViewHolder) convertView.getTag();
            holder.titleText.setText(item.merchantName);
            holder.consumeMoneyText.setText(getString(R.string.data_manage_item_consume_money, CommonUtils.formatTwoDecimals(item.consumeMoney)));
            holder.consumeCountText.setText(getString(R.string.data_manage_item_consume_count, item.consumeCount));
            holder.soldMoneyText.setText(getString(R.string.data_manage_item_sold_money, CommonUtils.formatTwoDecimals(item.soldMoney)));
            holder.soldCountText.setText(getString(R.string.data_manage_item_sold_count, item.soldCount));
            // A negative soldMoney hides the sold block; the else branch is needed because a
            // recycled row may still have it hidden.
            if (item.soldMoney < 0) {
                holder.soldLayout.setVisibility(View.GONE);
            } else {
                holder.soldLayout.setVisibility(View.VISIBLE);
            }

            // The first three ranks show a gold_N drawable instead of the number
            int img = 0;
            // Position 0 looks up "gold_1", 1 "gold_2" and 2 "gold_3"; getIdentifier returns 0 if
            // no such drawable exists, and the number is then shown instead.
            if (position < 3) {
                img = getSafeResources().getIdentifier("gold_" + (position+1), "drawable", getActivity().getPackageName());
                // The top three get the main colour for the consume amount; the others are reset
                // to text_black_b1.
                holder.consumeMoneyText.setTextColor(getSafeResources().getColor(R.color.main));
            } else {
                holder.consumeMoneyText.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
            }
            // Example: position 5 leaves img at 0, so the text "6" is shown and the image hidden.
            if (img == 0) {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexImage.setVisibility(View.GONE);
                holder.indexText.setText(String.valueOf(position + 1));
            } else {
                holder.indexText.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(img);
            }

            // The same view goes back to the list; its holder stays in the tag.
            return convertView;
        }
    }

}
