/*
 * Shows a paged, pull-to-refresh list of settlement details for one deal, split into a
 * verification tab and a refund-after-verification tab. When the content view is built, the layout
 * is inflated and a PullToRefreshLoader is wired with an adapter, a request factory and a data
 * converter that each receive this fragment. One indicator tab is then added per DetailType and
 * the selected tab is clicked, deal and firm values are read from the launching intent's URI, and
 * a first load is requested. The package-private fields are state those helpers can reach through
 * the fragment, and stopping the fragment resets the loader.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.SettlementDetailResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class FinanceIncomeDetailFragment extends BUFragment {

    View contentView;

    private View rootView;

    /**
     * Zero unless the intent URI carries a parsable BUNDLE_FIRM_ID.
     */
    long firmId;
    private LinearLayout indicatorLayout;
    private TextView dealNameView;
    String dealId;
    private String dealName;
    /**
     * Starts at 0 for a fresh fragment; package-private so helpers holding this fragment can read
     * or advance it.
     */
    long pageOffset = 0;
    String createTime;
    /**
     * Holds a DetailType id, not an index; the default 2 maps to VERIFY, the first tab.
     */
    int selectedType = DetailType.VERIFY.id;
    /**
     * The tab view currently highlighted.
     */
    View selectedTypeView;
    ListViewAdapter<SettlementDetailResponse.SettlementDetail> listAdapter;

    private PullToRefreshListView listView;

    /**
     * 收入详情 的类型
     */
    public static enum DetailType {

        /**
         * 验证
         */
        VERIFY(2, "验证"),
        /**
         * 验后退款
         */
        REFUND(3, "验后退款");

        private String value;
        int id;

        private DetailType(int id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Linear search over the declared constants; unknown ids fall back to VERIFY, so fromId(3)
         * gives REFUND while fromId(5) gives VERIFY.
         */
        public static DetailType fromId(int id) {
            for (DetailType type : DetailType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return VERIFY;
        }

        public int getId() {
            return id;
        }

    }

    PullToRefreshLoader<SettlementDetailResponse, SettlementDetailResponse.SettlementDetail> pullToRefreshHelper;

    private PullToRefreshLoader.DataLoaderListener scrollListener;

    private ListDataSource<SettlementDetailResponse, SettlementDetailResponse.SettlementDetail> refreshListener;

    /**
     * Each query parameter overwrites its field only when present, so absent keys keep earlier
     * values. Parsing sits in one try block, so a non-numeric BUNDLE_FIRM_ID throws
     * NumberFormatException, is logged, and leaves BUNDLE_CREATE_TIME and BUNDLE_DEAL_NAME unread.
     */
    private void readIntentArgs() {
        final Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        try {
            if (uri.getQueryParameter("BUNDLE_DEAL_ID") != null) {
                dealId = uri.getQueryParameter("BUNDLE_DEAL_ID");
            }
            if (uri.getQueryParameter("BUNDLE_FIRM_ID") != null) {
                firmId = Long.parseLong(uri.getQueryParameter("BUNDLE_FIRM_ID"));
            }
            if (uri.getQueryParameter("BUNDLE_CREATE_TIME") != null) {
                createTime = uri.getQueryParameter("BUNDLE_CREATE_TIME");
            }
            if (uri.getQueryParameter("BUNDLE_DEAL_NAME") != null) {
                dealName = uri.getQueryParameter("BUNDLE_DEAL_NAME");
                // Needs dealNameView, which is why initViews must run before this method.
                dealNameView.setText(dealName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        indicatorLayout = ((LinearLayout) rootView.findViewById(R.id.indicator));
        dealNameView = (TextView) rootView.findViewById(R.id.income_detail_deal_name);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.income_detail_listview);
        // Uses a color resource as the divider drawable, and the 20 is in pixels, so the gap
        // between rows does not scale with screen density.
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.color.activity_bg));
        listView.getRefreshableView().setDividerHeight(20);
        // The loader owns the list view and the network service; the setters below give it its
        // adapter, request factory and data converter, all built from this fragment.
        pullToRefreshHelper = new PullToRefreshLoader<SettlementDetailResponse, SettlementDetailResponse.SettlementDetail>(getActivity(), listView,
                getMapiService());

        // Shown by the loader when a load yields no rows.
        pullToRefreshHelper.setEmptyView((LoadStateView) new PopupEmptyView(getContext(), getString(R.string.more_no_msg)));

        listAdapter = new IncomeDetailAdapter(this, getActivity());
        pullToRefreshHelper.setAdapter(listAdapter);

        scrollListener = new IncomeDetailRequestFactory(this);
        pullToRefreshHelper.setRequestFactory(scrollListener);

        refreshListener = new IncomeDetailDataConverter(this);
        pullToRefreshHelper.setLoadingListener(refreshListener);

    }


    /**
     * Copies the enum into a list so that list indexes match child indexes in indicatorLayout;
     * every constant is non-null, so each one adds exactly one child.
     */
    private void initTabs() {
        final DetailType[] typeData = DetailType.values();
        final List<DetailType> typeList = new ArrayList<DetailType>();
        for (DetailType type : typeData) {
            typeList.add(type);
        }

        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i) == null) {
                continue;
            }
            VipIndicatorView vipIndicatorView = new VipIndicatorView(getActivity());
            // The tag carries the DetailType so the shared click listener can tell which tab was
            // tapped.
            vipIndicatorView.setTag(typeList.get(i));
            vipIndicatorView.setTitle(typeList.get(i).value);
            vipIndicatorView.setOnClickListener(new IncomeDetailTypeClickListener(this));
            // Zero width with weight 1.0 makes the tabs split the row width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            indicatorLayout.addView(vipIndicatorView, params);
        }

        if (indicatorLayout.getChildCount() > 0) {
            // Maps the stored id back to a tab position; with the default id 2 this is VERIFY at
            // index 0, and the click marks that tab as selected.
            int position = typeList.indexOf(DetailType.fromId(selectedType));
            indicatorLayout.getChildAt(position).performClick();
        }
    }



    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in a fixed order: initViews creates indicatorLayout, dealNameView and the
        // loader that the next calls use. The initial tab click happens before the intent values
        // are read, and the first request is made only after both.
        this.rootView = inflater.inflate(R.layout.finance_income_detail_fragment, container, false);
        initViews();
        initTabs();
        readIntentArgs();
        pullToRefreshHelper.requestData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Inflated with a null parent because the view is handed to the title bar model as a
        // custom view.
        View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleBarView.findViewById(R.id.title_name))
                .setText((R.string.finance_income_detail_title));
        titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView cancelBtn = (TextView) titleBarView.findViewById(R.id.left_button);
        // Clears the left button label; taps go to IncomeDetailCancelClickListener.
        cancelBtn.setText("");
        cancelBtn.setOnClickListener(new IncomeDetailCancelClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBarView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_income_detail_income_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_income_detail";
    }


    /**
     * Holds the views of one list row; package-private so classes in this package can create and
     * fill it.
     */
    class ViewHolder {
        LinearLayout container;
        LinearLayout detailLayout;
        TextView dateView;
        TextView timeView;
        TextView nameView;
        TextView countView;
        TextView priceView;
        TextView totalView;
        TextView remarkView;
        TextView statusView;
        TextView typeView;
        TextView amountView;
        TextView feeView;
        TextView balanceView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is null when the content view was never created, so the check avoids a
        // NullPointerException here.
        if (pullToRefreshHelper != null) {
            pullToRefreshHelper.reset();
        }
    }

}
