/*
 * Home header that pages through sales summaries, each BusTypeItem showing a deal type's title,
 * amount and count. setSummary hands the list to SumPagerAdapter and forces every page to rebuild.
 * Each page is either a three-column grid backed by SumGridAdapter or a dedicated layout for a
 * one- or two-item list. sendDealTypeBroadcast logs a click and broadcasts the chosen deal type
 * through the application.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.ChartResponse.BusTypeItem;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderSumView extends LinearLayout {

    private NuomiViewPager viewPager;
    private CirclePageIndicator indicator;
    private SumPagerAdapter pagerAdapter;
    private LinearLayout container;
    private Context context;

    public HomeHeaderSumView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeHeaderSumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Logs under a path ending in the deal type name, then broadcasts the tab-change action with
     * the type in the BUNDLE_DEAL_TYPE extra.
     */
    final void sendDealTypeBroadcast(int dealType, String dealTypeName) {
        ActionLogManager.getInstance().logActionValue("page_home/datacube_banner_click/" + dealTypeName, 1, 0.0D);
        Intent i = new Intent("com.nuomi.merchant.action_home_data_cube_tab_change");
        i.putExtra("BUNDLE_DEAL_TYPE", dealType);
        BUApplication.getInstance2().sendBroadcast(i);
    }

    /**
     * The pager layout is inflated without a parent and then added to the header container; the
     * adapter is set on the pager before the indicator is attached.
     */
    private void initViews(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_header_sum_view, this);
        container = (LinearLayout) view.findViewById(R.id.home_header_sum_container);
        View viewpager = inflater.inflate(R.layout.home_header_viewpager, null);
        viewPager = (NuomiViewPager) viewpager.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) viewpager.findViewById(R.id.indicator);
        // The filled dot uses the main color, and the other dots use the splash indicator
        // background.
        indicator.setFillColor(getResources().getColor(R.color.main));
        indicator.setPageColor(getResources().getColor(R.color.splash_indicator_bg));
        indicator.setHideLRSide(true);
        indicator.setSnap(true);
        indicator.requestLayout();

        container.addView(viewpager);
        pagerAdapter = new SumPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Shows these sums and rebuilds the pages; null or an empty list shows none.
     */
    public void setSummary(List<BusTypeItem> items) {
        pagerAdapter.items = items;
        // Because getItemPosition returns POSITION_NONE, this drops every existing page and builds
        // new ones from the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    class SumPagerAdapter extends PagerAdapter {
        final HomeHeaderSumView outer = HomeHeaderSumView.this;

        /**
         * Assigned directly by setSummary; may be null.
         */
        List<BusTypeItem> items;

        private SumPagerAdapter() {
            super();
        }

        /**
         * Pages are the views added in instantiateItem, so removing the object removes the page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Ceiling division: 7 items give (7 - 1) / 3 + 1 = 3 pages, holding indices 0-2, 3-5 and
         * 6. One or two items give a single page, and a null or empty list gives none.
         */
        @Override
        public int getCount() {
            // three items per page
            return items != null && items.size() > 0 ? (items.size() - 1) / 3 + 1 : 0;
        }

        /**
         * Reports every page as changed, so notifyDataSetChanged rebuilds pages instead of keeping
         * views bound to the old list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The layout depends on the total list size, not on the page. With three or more items,
         * every page is a grid, including a short last page. getCount is zero for a null or empty
         * list, so no page is requested then.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (items != null && items.size() >= 3) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_header_sum_3_part, null);
                GridView gridview = (GridView) view.findViewById(R.id.home_header_gridview);
                // Page p covers indices 3p to 3p + 2, cut at the list end; with 5 items, page 1
                // takes indices 3 and 4.
                int firstGirdPosition = position * 3;
                int endGridPosition = firstGirdPosition + 2;
                List<BusTypeItem> tempItems = new ArrayList<>();
                while (firstGirdPosition <= endGridPosition && firstGirdPosition < items.size()) {
                    tempItems.add(items.get(firstGirdPosition++));
                }
                gridview.setNumColumns(3);
                gridview.setAdapter(new SumGridAdapter(getContext(), tempItems));
            } else if (items != null && items.size() == 2) {
                // Two items share one page, and a null entry leaves its half without text or a
                // click listener.
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_header_sum_2_part, null);
                View empty0 = view.findViewById(R.id.home_header_sum_part_0);
                View empty1 = view.findViewById(R.id.home_header_sum_part_1);
                TextView titleView0 = (TextView) empty0.findViewById(R.id.tv_sum_title);
                TextView moneyView0 = (TextView) empty0.findViewById(R.id.tv_sum_money);
                TextView countView0 = (TextView) empty0.findViewById(R.id.tv_sum_count);

                TextView titleView1 = (TextView) empty1.findViewById(R.id.tv_sum_title);
                TextView moneyView1 = (TextView) empty1.findViewById(R.id.tv_sum_money);
                TextView countView1 = (TextView) empty1.findViewById(R.id.tv_sum_count);
                if (items.get(0) != null) {
                    titleView0.setText(BUApplication.getInstance2().getString(R.string.home_header_sum_info_title_tip, items.get(0).dealTypeName));
                    moneyView0.setText(CommonUtils.formatTwoDecimals(items.get(0).money) + "元");
                    countView0.setText(items.get(0).count + "份");
                    empty0.setOnClickListener(new HomeHeaderFirstClickListener(this));
                }
                if (items.get(1) != null) {
                    titleView1.setText(BUApplication.getInstance2().getString(R.string.home_header_sum_info_title_tip, items.get(1).dealTypeName));
                    moneyView1.setText(CommonUtils.formatTwoDecimals(items.get(1).money) + "元");
                    countView1.setText(items.get(1).count + "份");
                    empty1.setOnClickListener(new HomeHeaderSecondClickListener(this));
                }
            } else if (items != null && items.size() == 1) {
                // A single item fills the page, and the page view itself takes the click, carrying
                // that item's type and name.
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_header_sum_1_part, null);
                TextView titleView0 = (TextView) view.findViewById(R.id.tv_sum_title);
                TextView moneyView0 = (TextView) view.findViewById(R.id.tv_sum_money);
                TextView countView0 = (TextView) view.findViewById(R.id.tv_sum_count);
                BusTypeItem item = items.get(0);
                titleView0.setText(BUApplication.getInstance2().getString(R.string.home_header_sum_info_title_tip, item.dealTypeName));
                moneyView0.setText(CommonUtils.formatTwoDecimals(item.money) + "元");
                countView0.setText(item.count + "份");
                int type = item.dealType;
                String name = item.dealTypeName;
                view.setOnClickListener(new HomeHeaderItemClickListener(this, type, name));
            }
            // The page is also returned as the key that isViewFromObject and destroyItem compare
            // against.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Adapts one page's slice of up to three items into item_header_sum_grid rows.
     */
    class SumGridAdapter extends ArrayAdapter<BusTypeItem> {
        final HomeHeaderSumView outer = HomeHeaderSumView.this;


        public SumGridAdapter(Context context, List<BusTypeItem> objects) {
            super(context, R.layout.item_header_sum_grid, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SumViewHolder holder;
            // Inflates and caches views only when there is no recycled row to reuse.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_header_sum_grid, null);
                holder = new SumViewHolder();
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_header_sum_container);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_sum_title);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_sum_money);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_sum_count);
                convertView.setTag(holder);
            }

            holder = (SumViewHolder) convertView.getTag();
            BusTypeItem item = getItem(position);
            // Text and listener are reset on every call, so a recycled row acts on the item at
            // this position; a null item leaves the old content.
            if (holder != null && item != null) {
                holder.titleView.setText(BUApplication.getInstance2().getString(R.string.home_header_sum_info_title_tip, item.dealTypeName));
                holder.moneyView.setText(CommonUtils.formatTwoDecimals(item.money) + "元");
                holder.countView.setText(item.count + "份");
                holder.container.setOnClickListener(new HomeHeaderDealClickListener(this, item));
            }

            return convertView;
        }
    }

    /**
     * Caches a grid row's children in its tag so that rebinding skips the lookups.
     */
    private class SumViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView moneyView;
        TextView countView;
    }
}
