/*
 * Shows the detail of one withdrawal: the amount passed in the intent, above a list of withdrawal
 * records. createContentView inflates the layout and sets up a PullToRefreshLoader with an empty
 * view, an adapter, a request factory and a loading listener, each of which receives this
 * fragment. It then reads the price and task id from the activity's intent and requests the list
 * once. taskId is package-private so those helpers can reach it.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.WithdrawRecordResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

/**
 * 新资金池自动提现 提现详情
 */
public class FinanceOutpayPickupDetailFragment extends BUFragment {

    /**
     * Here the task id is read as a String and not a Long; it is null when the extra is absent.
     */
    String taskId;
    private String price;

    private View rootView;

    // View维护
    private TextView priceView;
    private PullToRefreshListView listView;

    // 数据列表请求、接收管理
    private PullToRefreshLoader<WithdrawRecordResponse, WithdrawRecordResponse.WithdrawRecord> listManager;
    private ListViewAdapter<WithdrawRecordResponse.WithdrawRecord> adapter;
    private PullToRefreshLoader.DataLoaderListener refreshListener;
    private ListDataSource<WithdrawRecordResponse, WithdrawRecordResponse.WithdrawRecord> loadListener;

    private void initViews() {
        priceView = (TextView) rootView.findViewById(R.id.pickup_price);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pickup_detail_listview);
        // A null divider removes the separators between rows.
        listView.getRefreshableView().setDivider(null);
        // DISABLED turns off the pull gestures, so the list is filled only through the requestData
        // call in createContentView.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listManager = new PullToRefreshLoader(getActivity(), listView, getMapiService());
        LoadStateView emptyView = new PopupEmptyView(getContext(), getString(R.string.more_no_msg));
        listManager.setEmptyView(emptyView);
        adapter = new PickupDetailAdapter(this, getActivity());
        listManager.setAdapter(adapter);
        refreshListener = new PickupDetailPageLoader(this);
        listManager.setRequestFactory(refreshListener);
        loadListener = new PickupDetailDataSource(this);
        listManager.setLoadingListener(loadListener);
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A null or empty price gives blank text. Otherwise the price string is passed as
                // the format argument of finance_cashpool_price, so "100" is inserted into that
                // resource's text.
                price = bundle.getString("PICKUP_PRICE");
                priceView.setText(CommonUtils.isEmpty(price) ? "" : getString(R.string.finance_cashpool_price, price));
                // If the intent or its extras are null, priceView keeps its layout text and taskId
                // stays null.
                taskId = bundle.getString("KEY_TASK_ID");
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_outpay_pickup_detail_fragment, container, false);
        // readIntentExtras must follow initViews because it writes to priceView. requestData comes
        // after it, so taskId is already set when the first request is made.
        initViews();
        readIntentExtras();
        listManager.requestData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds the same custom title bar as the income detail screen: the right-side controls
        // are hidden, and the blank back button gets a close listener built with this fragment.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView)customView.findViewById(R.id.title_name);
        titleName.setText(R.string.finance_outpay_pickup_detail_title);
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);//不显示更多按钮

        TextView backBtn = (TextView) customView.findViewById(R.id.left_button);
        backBtn.setText("");
        backBtn.setOnClickListener(new PickupCloseListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    /**
     * Holder for the four text views of one withdrawal record row.
     */
    class PickupItemHolder {
        TextView titleView;
        TextView timeView;
        TextView amountView;
        TextView statusView;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_outpay_pickup_detail_log_title);
    }

    @Override
    protected String getPageTag() {
        // Fixed tag that identifies this page.
        return "page_finance_pool_autopay_outpay_detail_withdraw";
    }
}
