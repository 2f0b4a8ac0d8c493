/*
 * Shows the income entries of one automatic withdrawal task, split into tabs by status.
 * createContentView inflates the layout and wires a PullToRefreshLoader with an empty view, an
 * adapter, a request factory and a loading listener, each of which receives this fragment. It then
 * builds one tab per OutpayStatus, reads the deal id, title and task id from the hosting
 * activity's intent, and asks the loader for data. The fields dealId, taskId and selectedId are
 * package-private, so the helper classes given this fragment can read them.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.VerifyDetailResponse;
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

/**
 * 新资金池自动提现 收入项详情
 */
public class FinanceOutpayIncomeItemDetailFragment extends BUFragment {

    static final Long defaultId = 0L;

    Long dealId;
    Long taskId;
    /**
     * Starts on the status with id 2, which is VERIFY; setupIndicators looks it up through
     * OutpayStatus.fromId and clicks that tab.
     */
    int selectedId = OutpayStatus.VERIFY.id;

    private View rootView;

    // View维护
    View titleBar;
    private LinearLayout indicatorContainer;
    private TextView dealNameView;
    private PullToRefreshListView listView;


    // 数据列表请求、接收管理
    PullToRefreshLoader<VerifyDetailResponse, VerifyDetailResponse.VerifyDetail> listManager;
    ListViewAdapter<VerifyDetailResponse.VerifyDetail> adapter;
    private PullToRefreshLoader.DataLoaderListener refreshListener;
    private ListDataSource<VerifyDetailResponse, VerifyDetailResponse.VerifyDetail> loadListener;


    private void initViews() {
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator);
        dealNameView = (TextView) rootView.findViewById(R.id.income_detail_deal_name);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.income_detail_listview);
        // Uses the page background color as the separator between rows. setDividerHeight takes
        // pixels, so the gap is 20 pixels on every screen density.
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.color.activity_bg));
        listView.getRefreshableView().setDividerHeight(20);

        // The loader gets the refreshable list and the API service; the adapter, request factory
        // and loading listener set next are each built with this fragment.
        listManager = new PullToRefreshLoader(getActivity(), listView, getMapiService());
        LoadStateView emptyView = new PopupEmptyView(getContext(), getString(R.string.more_no_msg));
        listManager.setEmptyView(emptyView);
        adapter = new IncomeItemDetailListAdapter(this, getActivity());
        listManager.setAdapter(adapter);
        refreshListener = new IncomeDetailPageLoader(this);
        listManager.setRequestFactory(refreshListener);
        loadListener = new OutpayIncomeDataSource(this);
        listManager.setLoadingListener(loadListener);
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // -1 is the default that marks an absent key, so a missing key, or one stored as
                // -1, leaves dealId at its previous value, null at first; for example KEY_DEAL_ID
                // of 42 gives dealId 42.
                if (bundle.getLong("KEY_DEAL_ID", -1L) != -1L) {
                    dealId = bundle.getLong("KEY_DEAL_ID");
                }

                // A missing or empty title leaves the deal name view with the text the layout gave
                // it.
                if (!TextUtils.isEmpty(bundle.getString("KEY_MIN_TITLE"))) {
                    String dealTitle = bundle.getString("KEY_MIN_TITLE");
                    dealNameView.setText(dealTitle);
                }

                // The same -1 rule as for the deal id applies here; without the key, taskId stays
                // null.
                if (bundle.getLong("KEY_TASK_ID", -1L) != -1L) {
                    taskId = bundle.getLong("KEY_TASK_ID");
                }
            }
        }
    }

    private void setupIndicators() {
        // Copies the enum values into a list so that the selected tab's position can be found
        // later with indexOf.
        OutpayStatus[] array = OutpayStatus.values();
        List<OutpayStatus> list = new ArrayList<OutpayStatus>();
        for (OutpayStatus outpayStatus : array) {
            list.add(outpayStatus);
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) == null) {
                continue;
            }
            VipIndicatorView indicatorView = new VipIndicatorView(getActivity());
            // The status is kept as the tab's tag, and every tab gets its own click listener built
            // with this fragment.
            indicatorView.setTag(list.get(i));
            indicatorView.setTitle(list.get(i).value);
            indicatorView.setOnClickListener(new OutpayIncomeTabClickListener(this));
            // Zero width with weight 1 splits the row evenly, so each of the two statuses takes
            // half the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            indicatorContainer.addView(indicatorView, layoutParams);
        }

        // For example, selectedId 2 gives VERIFY, then index 0, and the first tab is clicked. The
        // list index matches the child index because each non-null status added exactly one child,
        // in order. performClick runs the tab's listener as a tap would.
        if (indicatorContainer.getChildCount() > 0) {
            int index = list.indexOf(OutpayStatus.fromId(selectedId));
            indicatorContainer.getChildAt(index).performClick();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_income_detail_fragment, container, false);
        // initViews must run first because setupIndicators and readIntentExtras use the views it
        // binds. The tab click inside setupIndicators happens before the intent extras are read,
        // and requestData runs last.
        initViews();
        setupIndicators();
        readIntentExtras();
        listManager.requestData();
        return rootView;
    }



    @Override
    public TitleBarModel getSource() {
        // The title bar is a custom layout inflated without a parent. Both right-side controls are
        // hidden, and the back button's text is cleared and given a close listener built with this
        // fragment.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView)customView.findViewById(R.id.title_name);
        titleName.setText(R.string.finance_income_list_title);
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);//不显示更多按钮

        TextView backBtn = (TextView) customView.findViewById(R.id.left_button);
        backBtn.setText("");
        backBtn.setOnClickListener(new OutpayIncomeCloseListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }


    /**
     * Plain holder for the text views of one list row; it has no behavior of its own.
     */
    class ItemHolder {
        LinearLayout container;
        TextView titleView;
        TextView typeView;
        TextView dateView;
        TextView amountView;
        TextView priceView;
        TextView countView;
        TextView timeView;
        TextView statusView;
        TextView remarkView;
        TextView noteView;
        TextView nameView;
        TextView extraView;
    }

    /**
     * Each status pairs a numeric id with the Chinese tab label that setupIndicators shows.
     */
    public enum OutpayStatus {
        VERIFY(2, "验证"),
        REFUND(3,"验后退款");

        int id;

        private String value;

        OutpayStatus(int id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * A linear search over values(). An unknown id, for example 5, falls back to VERIFY
         * instead of null, so indexOf in setupIndicators always finds a position.
         */
        public static OutpayStatus fromId(int id) {
            for (OutpayStatus status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return VERIFY;
        }

        public int getId() {
            return id;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_income_detail_income_log_title);
    }

    @Override
    protected String getPageTag() {
        // Fixed tag that identifies this page.
        return "page_finance_pool_autopay_outpay_detail_income_item_detail";
    }
}
