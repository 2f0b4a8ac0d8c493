/*
 * Shows a balance amount and a paged list of PayTask entries for an outpay task. createContentView
 * inflates the layout, then initViews wraps the list view in a PullToRefreshLoader. The loader
 * gets an empty view, an OutpayDetailAdapter, an OutpayDetailPageRequest as request factory and an
 * OutpayDetailParser as loading listener, each built around this fragment. readIntent then fills
 * the balance label and taskId from the intent extras, and only then does requestData start
 * loading, so taskId is already set when the first request is built.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.PayTaskListResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;
import android.text.TextUtils;

/**
 * function:老版资金结余明细
 */
public class FinanceOutpayBalanceDetailFragment extends BUFragment {

    private View rootView;
    /**
     * Taken from the "KEY_TASK_ID" extra; null when the intent or its extras are missing.
     */
    String taskId;
    private String balancePrice;
    private TextView balanceView;
    private PullToRefreshListView listView;
    private PullToRefreshLoader<PayTaskListResponse, PayTaskListResponse.PayTask> pagedAdapter;
    private ListViewAdapter<PayTaskListResponse.PayTask> listAdapter;
    private PullToRefreshLoader.DataLoaderListener loadListener;
    private ListDataSource<PayTaskListResponse, PayTaskListResponse.PayTask> refreshListener;

    private void initViews() {
        this.balanceView = ((TextView) rootView.findViewById(R.id.balance_price));
        this.listView = ((PullToRefreshListView) rootView.findViewById(R.id.balance_detail_listview));
        this.listView.getRefreshableView().setDivider(null);
        // Pull gestures are off, so data comes only from the explicit requestData call in
        // createContentView.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.pagedAdapter = new PullToRefreshLoader<PayTaskListResponse, PayTaskListResponse.PayTask>(getActivity(), this.listView, getMapiService());
        // Shown by the loader when there are no rows to list, with the more_no_msg text.
        PopupEmptyView pwView = new PopupEmptyView(getContext(), getSafeResources().getString(R.string.more_no_msg));
        this.pagedAdapter.setEmptyView(pwView);
        this.listAdapter = new OutpayDetailAdapter(this, getActivity());
        this.pagedAdapter.setAdapter(this.listAdapter);
        this.loadListener = new OutpayDetailPageRequest(this);
        this.pagedAdapter.setRequestFactory(this.loadListener);
        this.refreshListener = new OutpayDetailParser(this);
        this.pagedAdapter.setLoadingListener(this.refreshListener);
    }

    private void readIntent() {
        Intent incomingIntent = getActivity().getIntent();
        // Without an intent or extras the balance label keeps its layout text and taskId stays
        // null.
        if (incomingIntent != null) {
            Bundle extras = incomingIntent.getExtras();
            if (extras != null) {
                this.balancePrice = extras.getString("BALANCE_PRICE");
                // A null or empty BALANCE_PRICE gives a blank label; any other value is placed
                // into the finance_cashpool_price format string as its only argument.
                this.balanceView.setText(TextUtils.isEmpty(this.balancePrice) ? "" : getSafeResources().getString(R.string.finance_cashpool_price, balancePrice));
                this.taskId = extras.getString("KEY_TASK_ID");
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_outpay_balance_detail_fragment, container, false);
        // initViews must come first because readIntent writes to balanceView, and requestData
        // needs the loader built there.
        initViews();
        readIntent();
        pagedAdapter.requestData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Same title bar setup as the other finance pages: the title is set, the right-hand
        // controls are hidden, and the left button's text is cleared and it gets an
        // OutpayReloadClickListener.
        View titlebarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titlebarView.findViewById(R.id.title_name)).setText(R.string.finance_outpay_balance_detail_title);
        titlebarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titlebarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) titlebarView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new OutpayReloadClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titlebarView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.finance_outpay_balance_detail_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_autopay_outpay_old_balance";
    }

    /**
     * Holds the four text views of one balance row: name, time, amount and status.
     */
    class BalanceDetailHolder {
        TextView nameView;
        TextView timeView;
        TextView amountView;
        TextView statusView;

        BalanceDetailHolder() {}
    }
}
