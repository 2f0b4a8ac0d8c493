/*
 * Shows the income detail records of one payout task as a pull-to-refresh list under a price line.
 * createContentView inflates the layout and builds the list loader with its adapter, item-click
 * listener, request factory and page converter. It then reads the price and task id from the host
 * activity's intent and requests the first page. taskId is package-visible, so other classes in
 * this package can read it.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.nuomi.merchant.R;

public class FinanceOutpayIncomeDetailFragment extends BUFragment
{
    private View rootView;
    private PullToRefreshListView listView;
    private TextView incomePriceView;
    private PullToRefreshLoader<RefundDetailResponse, RefundDetailResponse.RefundDetail> listHelper;
    private ListViewAdapter<RefundDetailResponse.RefundDetail> adapter;
    private DataLoaderListener loadListener;
    private ListDataSource<RefundDetailResponse, RefundDetailResponse.RefundDetail> refreshListener;
    String taskId;
    private String incomePrice;

    /**
     * Also finds incomePriceView, which readIntent writes to, so this has to run before
     * readIntent.
     */
    private void initListView()
    {
        this.incomePriceView = (TextView) rootView.findViewById(R.id.income_price);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.income_detail_listview);
        listView.getRefreshableView().setDivider(null);
        listHelper = new PullToRefreshLoader<RefundDetailResponse, RefundDetailResponse.RefundDetail>(getActivity(),
                listView, getMapiService());
        listHelper.setEmptyView(new PopupEmptyView(getContext(), getString(R.string.more_no_msg)));
        // Row taps, row rendering, request building and page conversion are each handed to a
        // separate object bound to this fragment.
        listHelper.setItemClickListener(new IncomeDetailItemClickListener(this));
        adapter = new IncomeDetailListAdapter(this, getActivity());
        listHelper.setAdapter(adapter);
        loadListener = new IncomeDetailLoaderListener(this);
        listHelper.setRequestFactory(loadListener);
        refreshListener = new IncomeDetailPageDataConverter(this);
        listHelper.setLoadingListener(refreshListener);
    }

    class IncomeDetailHolder
    {
        ImageView iconView;
        TextView statusView;
        TextView dateView;
        TextView taskIdView;
        TextView amountView;
        TextView timeView;
    }

    /**
     * Reads INCOME_PRICE and KEY_TASK_ID from the hosting activity's extras. Without an intent or
     * extras, taskId stays null and the price view keeps its layout text. An empty price shows as
     * empty text instead of the formatted price string.
     */
    private void readIntent()
    {
        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                this.incomePrice = bundle.getString("INCOME_PRICE");
                this.incomePriceView.setText(CommonUtils.isEmpty(incomePrice) ? "" : getString(
                        R.string.finance_cashpool_price, incomePrice));
                this.taskId = bundle.getString("KEY_TASK_ID");
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.finance_outpay_income_detail_fragment, container, false);
        initListView();
        readIntent();
        // The first page is requested only after readIntent has set taskId.
        listHelper.requestData();
        return rootView;
    }

    @Override
    protected String getPageTag()
    {
        return "page_finance_pool_autopay_outpay_detail_income";
    }

    @Override
    protected String getPageName()
    {
        return getString(R.string.finance_income_list_log_title);
    }

    @Override
    public TitleBarModel getSource()
    {
        // The title bar hides both right-side buttons and uses the blank-text left button as a
        // back control.
        View captionView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) captionView.findViewById(R.id.title_name);
        titleView.setText(R.string.finance_income_list_title);
        captionView.findViewById(R.id.right_button).setVisibility(View.GONE);
        captionView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftView = (TextView) captionView.findViewById(R.id.left_button);
        leftView.setText("");
        leftView.setOnClickListener(new IncomeDetailBackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(captionView);
        return builder.build();
    }
}
