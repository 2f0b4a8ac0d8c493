/*
 * Lists the user's bank cards so one can be picked and returned to the caller. createContentView
 * reads the already-selected account id, builds the list on a FinanceBankAdapter in "select" mode,
 * and starts a FinanceAccountManager load. The loaded cards come back as message 7 through
 * BankCardHandler into showBanks. The adapter reports a tap through onSelected, which returns the
 * card as RESULT_OK and closes the page; onStop cancels the load.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.nuomi.merchant.R;

import java.util.List;

public class FinanceChooseBankCardFragment extends BUFragment implements FinanceBankAdapter.OnBankSelectListener {
    private View rootView;

    private ListView listView;

    private FinanceBankAdapter adapter;

    private Handler handler = new BankCardHandler(this);

    private FinanceAccountManager loader;

    /**
     * Set to -1 when no intent or no id extra is present. It is handed to the adapter so the
     * current card can be marked.
     */
    private long selectedAccountId;

    private static class BankCardHandler extends WeakOwnerHandler<FinanceChooseBankCardFragment> {

        protected BankCardHandler(FinanceChooseBankCardFragment owner) {
            super(owner);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {
            // Lets the base handler see the message first, then drops it if the fragment is gone.
            super.handleMessage(message);
            FinanceChooseBankCardFragment frag = getOwner();
            if (frag == null) return;
            switch (message.what) {
            // Only message 7 is handled; its obj is the card list, cast without a check.
            case 7:
                frag.showBanks((List<BankCard>) message.obj);
                break;
            }

        }

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public FinanceChooseBankCardFragment() {

    }

    private void showBanks(List<BankCard> banks) {
        // A null list is ignored and the old rows stay; a non-null list replaces them.
        if (banks != null) {
            adapter.clear();
            adapter.addAll(banks);
            adapter.notifyDataSetChanged();
        }
    }

    private void readSelectedAccount() {
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            selectedAccountId = intent.getLongExtra("BUNDLE_SELECTED_ACCOUNTID", -1L);
        } else {
            selectedAccountId = -1L;
        }

    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The no-data view shows whenever the adapter is empty, including before the first load
        // finishes.
        listView.setEmptyView(new PopupEmptyView(getContext(), getSafeResources().getString(R.string.tip_no_data)));
        listView.setDivider(getSafeResources().getDrawable(R.drawable.listview_divider));
        listView.setDividerHeight(1);
        adapter = new FinanceBankAdapter(getActivity(), "select");
        // The selected id and the tap listener are set before the adapter is attached, so the
        // first rows already reflect them.
        adapter.setSelectedAccountId(selectedAccountId);
        adapter.setOnBankSelectListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_common_listview, container, false);
        // Runs before initViews, because initViews passes selectedAccountId to the adapter.
        readSelectedAccount();
        initViews();
        loader = new FinanceAccountManager(getMapiService(), this, handler);
        loader.loadAccountList();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titlebar = (TextView) convertView.findViewById(R.id.title_name);
        titlebar.setText(R.string.finance_choose_bank_card_title);
        convertView.findViewById(R.id.right_button).setVisibility(View.GONE);
        convertView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) convertView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(convertView);
        return builder.build();
    }

    @Override
    public void onSelected(BankCard account) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the same BUNDLE_SELECTED_BANK_INFO key as the bank management page in pick mode, so
        // callers can read either page's result the same way.
        intent.putExtra("BUNDLE_SELECTED_BANK_INFO", account);
        getActivity().setResult(Activity.RESULT_OK, intent);
        closePage();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.finance_choose_bank_card_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_choose_bank_card";
    }

    @Override
    public void onStop() {
        super.onStop();
        // loader is null if createContentView never ran, so the check prevents a crash on stop.
        if (loader != null) loader.cancelAccountList();
    }

}
