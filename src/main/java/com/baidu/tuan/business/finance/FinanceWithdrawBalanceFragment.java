/*
 * Shows the withdrawable balance screen: a header row with the total amount taken from the
 * launching intent, then a list of per-deal withdrawable amounts fetched from a balance-detail
 * API. createContentView reads the total, builds the header and list, and starts the request. The
 * response goes to a FinanceWithdrawBalanceCallback that is given this fragment; balanceRequest
 * and balanceAdapter are package-visible. Any pending request is aborted before a new one starts
 * and when the fragment stops.
 */
package com.baidu.tuan.business.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.FirmDealResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class FinanceWithdrawBalanceFragment extends BUFragment {

    private View rootView;
    private ListView listView;
    private View headerView;
    private TextView headerValueView;
    private String totalMoney;
    private BaseResponseCallback<FirmDealResponse> balanceCallback;
    MapiRequest balanceRequest;
    BalanceRecordAdapter balanceAdapter;

    /**
     * Row view holder kept in each row's tag, so a recycled row skips its findViewById lookups.
     */
    private class BalanceItemHolder {
        TextView descriptionView;
        TextView timeView;
        TextView amountView;
        View arrowView;
    }

    /**
     * totalMoney is empty only when there is no intent at all. If the intent exists but lacks the
     * extra, getStringExtra returns null.
     */
    private void readTotalMoney() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            totalMoney = intent.getStringExtra("BUNDLE_WITHDRAW_TOTAL_MONEY");
        } else {
            totalMoney = "";
        }
    }

    /**
     * Must run after rootView is inflated and after readTotalMoney, because the header text
     * formats totalMoney. The header is added before setAdapter, which older ListView versions
     * require.
     */
    private void setupListHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_common_left_right_textview_item, null);
        headerView.findViewById(R.id.root_layout).setBackgroundColor(getSafeResources().getColor(R.color.activity_bg));
        headerValueView = (TextView) headerView.findViewById(R.id.value);
        headerValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSafeResources().getDimensionPixelOffset(R.dimen.text_size_xxxx));
        headerValueView.setText(getString(R.string.common_payment, totalMoney));
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        listView.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.tip_no_data)));
        // The adapter starts with no items; its rows come from the balance request.
        balanceAdapter = new BalanceRecordAdapter(getActivity());
        listView.setAdapter(balanceAdapter);
    }

    private void requestBalanceDetail() {
        // Aborting first keeps at most one balance request outstanding. The callback is created
        // once and then reused.
        cancelBalanceRequest();

        if (balanceCallback == null) {
            balanceCallback = new FinanceWithdrawBalanceCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The login ticket is the only parameter sent.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());

        // The URL is the base URL that ApiUrlProvider returns for the flag true, plus the
        // balance-detail path. The response is parsed as FirmDealResponse.
        balanceRequest = MapiRequestFactory.create(
                ApiUrlProvider.getInstance().getApiUrl(true)
                        + "/fin/mobile/atm/getBalanceDetail",
                FirmDealResponse.class, params);

        getMapiService().exec(balanceRequest, balanceCallback);
    }

    final void cancelBalanceRequest() {
        // Can be called when nothing is pending; in every case it leaves balanceRequest null.
        if (balanceRequest != null) {
            getMapiService().abort(balanceRequest, balanceCallback, true);
        }
        balanceRequest = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters: the header needs totalMoney, and the request should start only
        // once the adapter it will fill exists.
        rootView = inflater.inflate(R.layout.finance_common_listview, container, false);

        readTotalMoney();

        setupListHeader();

        requestBalanceDetail();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // A custom title bar that keeps only the left button, with its text cleared and
        // FinanceWithdrawBalanceClickListener attached; the right button and right image are
        // hidden.
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) view.findViewById(R.id.title_name);
        titleView.setText(R.string.can_withdraw_title);

        TextView mLeftBtn = (TextView) view.findViewById(R.id.left_button);
        mLeftBtn.setText("");
        mLeftBtn.setOnClickListener(new FinanceWithdrawBalanceClickListener(this));

        TextView mRightBtn = (TextView) view.findViewById(R.id.right_button);
        mRightBtn.setVisibility(View.GONE);
        View rightView = view.findViewById(R.id.right_button_img);
        rightView.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    /**
     * Reuses the flow record row layout. The time slot shows the firm name, the amount is drawn in
     * the main color, and the arrow is hidden because rows open nothing.
     */
    class BalanceRecordAdapter extends ListViewAdapter<FirmDealResponse.FirmDealItem> {

        public BalanceRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, FirmDealResponse.FirmDealItem item) {
            BalanceItemHolder itemHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.finance_flow_record_item, null);
                itemHolder = new BalanceItemHolder();
                convertView.setTag(itemHolder);
                itemHolder.descriptionView = (TextView) convertView
                        .findViewById(R.id.flow_record_desc);
                itemHolder.timeView = (TextView) convertView
                        .findViewById(R.id.flow_record_time);
                itemHolder.amountView = (TextView) convertView
                        .findViewById(R.id.flow_record_pay);
                itemHolder.arrowView = convertView
                        .findViewById(R.id.flow_record_item_next_img);
            }

            // Both paths read the holder from the tag; on a fresh inflation it was stored just
            // above.
            itemHolder = (BalanceItemHolder) convertView.getTag();

            // A null item leaves a recycled row showing whatever it last displayed.
            if (item != null) {
                itemHolder.descriptionView
                        .setText(CommonUtils.isEmpty(item.dealName) ? "" : item.dealName);
                itemHolder.timeView
                        .setText(CommonUtils.isEmpty(item.firmName) ? "" : item.firmName);
                itemHolder.amountView
                        .setTextColor(getSafeResources().getColor(R.color.main));
                // An empty canApplyMoney gives a blank amount rather than a formatted empty
                // payment.
                itemHolder.amountView
                        .setText(CommonUtils.isEmpty(item.canApplyMoney) ? "" : getString(
                                R.string.common_payment, item.canApplyMoney));
                itemHolder.arrowView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.can_withdraw_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_withdraw_balance";
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs after super.onStop so no response is handled once the screen has stopped. The
        // request is not restarted later; only createContentView starts it.
        cancelBalanceRequest();
    }
}
