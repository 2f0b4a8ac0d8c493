/*
 * Shows the settlement cycles carried in the launching intent, with a tick on the current one, and
 * sends the cycle the user taps to the server. Each tap builds a new callback holding the tapped
 * item and cancels any earlier request, so only the latest choice is in flight. updateSettleCycle
 * changes the current cycle in the local copy, redraws the list and sets RESULT_OK for the caller.
 * onStop cancels any request still running.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse.SettleCycleItem;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 自动打款周期：列出可选的结算周期，选中一项即提交修改。
 */
public class FinanceBankAutoRemitFragment extends BUFragment implements AdapterView.OnItemClickListener {

    MapiRequest request;
    private AutoRemitCycleCallback callback;
    /**
     * Read from the intent's "data_source" extra; it may be null, and the list is then empty.
     */
    private WithdrawInfoResponse.WithdrawInfoData withdrawInfo;
    private ArrayAdapter<SettleCycleItem> adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fin_auto_remit_fragment, container, false);
        withdrawInfo = (WithdrawInfoResponse.WithdrawInfoData) getActivity().getIntent().getSerializableExtra("data_source");
        // The list is copied from the array, so an info with no cycles gives an empty list instead
        // of a null one.
        ArrayList<SettleCycleItem> items = new ArrayList<SettleCycleItem>();
        if (withdrawInfo != null && withdrawInfo.settleCycleList != null) {
            items.addAll(Arrays.asList(withdrawInfo.settleCycleList));
        }
        // The layout and text view id let ArrayAdapter inflate and reuse rows.
        adapter = new ArrayAdapter<SettleCycleItem>(getActivity(), R.layout.fin_auto_remit_item, R.id.cycle_name, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The text that super.getView sets is then replaced with dayName, so the item's
                // toString is never shown.
                View view = super.getView(position, convertView, parent);
                SettleCycleItem item = getItem(position);
                ((TextView) view.findViewById(R.id.cycle_name)).setText(item == null ? "" : item.dayName);
                // INVISIBLE rather than GONE keeps the tick's space, so every row has the same
                // layout.
                view.findViewById(R.id.cycle_check).setVisibility(isCurrent(item) ? View.VISIBLE : View.INVISIBLE);
                return view;
            }
        };
        ListView listView = (ListView) rootView.findViewById(R.id.cycle_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    private boolean isCurrent(SettleCycleItem item) {
        // Cycles are matched by dayName against settleCycle; a null item or a missing info never
        // counts as current.
        return item != null && withdrawInfo != null && TextUtils.equals(item.dayName, withdrawInfo.settleCycle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettleCycleItem item = adapter.getItem(position);
        // A tap on the current cycle sends nothing, since there is nothing to change.
        if (item == null || isCurrent(item)) {
            return;
        }
        cancelRequest();
        // A new callback for each tap holds the tapped item, so the answer is tied to the cycle it
        // was sent for.
        callback = new AutoRemitCycleCallback(this, item);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The server gets the cycle's dayNum, while the page matches cycles by dayName.
        params.put("dayNum", item.dayNum);
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true)
                + "/fin/mobile/account/editSettlementCycle", BaseResponse2.class, params);
        getMapiService().exec(request, callback);
    }

    final void cancelRequest() {
        if (request != null) {
            // The same callback object given to exec is passed to abort.
            getMapiService().abort(request, callback, true);
        }
        request = null;
    }

    /**
     * Marks the accepted cycle as current and tells the withdraw home page to reload.
     */
    final void updateSettleCycle(SettleCycleItem item) {
        // Only the local copy changes; without an info the list is just redrawn.
        if (withdrawInfo != null) {
            withdrawInfo.settleCycle = item.dayName;
        }
        adapter.notifyDataSetChanged();
        // RESULT_OK asks the withdraw home page to reload when this page closes.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.finance_auto_remit_title);
        TextView leftButton = (TextView) titleView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new AutoRemitClickListener(this));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        return new TitleBarModel.Builder().setCustomView(titleView).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_auto_remit_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_autoremit";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled here so a late answer does not arrive after the page has stopped.
        cancelRequest();
    }
}
