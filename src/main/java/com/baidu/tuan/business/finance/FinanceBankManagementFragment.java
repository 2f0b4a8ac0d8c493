/*
 * Lists the merchant's bank cards and reports the current count back to the calling activity.
 * createContentView reads the phone extra and creates the loader, sets up the list, then starts
 * loadBankList. The loader's what-0 message on the handler replaces the adapter contents and calls
 * setResultCount. A RESULT_OK reply to request code 0 or 11 reloads the list, and onStop cancels
 * both the list load and the default-account load.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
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
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.List;
import android.text.TextUtils;

/**
 * @file 银行卡处理
 */
public class FinanceBankManagementFragment extends BUFragment {

    String phone;

    private View rootView;

    private ListView listView;

    BankListAdapter adapter;

    BankAccountLoader loader;

    /**
     * getOwner can return null after the fragment is gone, in which case the message is ignored.
     */
    private static class BankManagementHandler extends WeakOwnerHandler<FinanceBankManagementFragment> {
        protected BankManagementHandler(FinanceBankManagementFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FinanceBankManagementFragment fragment = getOwner();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    List<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard> list;
                    list = (List<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard>) msg.obj;
                    // A null list leaves the current rows unchanged, but the count is still
                    // reported below.
                    if (list != null) {
                        fragment.adapter.clear();
                        fragment.adapter.addAll(list);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.setResultCount();
                    break;
            }
        }
    }

    private Handler handler = new BankManagementHandler(this);

    /**
     * Request codes 0 and 11 are handled the same way: on RESULT_OK the card list is reloaded, and
     * the loader null check covers a reply that arrives before the view was created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (loader != null) {
                    loader.loadBankList();
                }
            } else if (requestCode == 11) {
                if (loader != null) {
                    loader.loadBankList();
                }
            }
        }
    }

    /**
     * Creates the loader as well, so it must run before loadBankList in createContentView.
     */
    private void readArguments() {
        Intent it = getActivity().getIntent();
        if (it != null) {
            phone = it.getStringExtra("BUNDLE_PHONE");
        } else {
            phone = "";
        }

        loader = new BankAccountLoader(getMapiService(), this, handler);
    }

    /**
     * The PopupEmptyView with tip_no_data is shown whenever the adapter has no rows.
     */
    private void setupList() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        View defaultView = new PopupEmptyView(getActivity(), getString(R.string.tip_no_data));
        listView.setEmptyView(defaultView);

        adapter = new BankListAdapter(getActivity());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankManagementItemClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();

        // The loader is null if the content view was never created.
        if (loader != null) {
            loader.cancelBankList();
            loader.cancelDefaultAccount();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_common_listview, container, false);

        // Order matters: the loader comes from readArguments and the adapter from setupList, and
        // the handler needs both when the first load answers.
        readArguments();

        setupList();

        loader.loadBankList();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView titleName = (TextView) titleView.findViewById(R.id.title_name);
        titleName.setText(R.string.withdraw_bank_management_title);

        TextView leftTextView = (TextView) titleView.findViewById(R.id.left_button);
        leftTextView.setText("");
        leftTextView.setOnClickListener(new BankManagementClickListener(this));

        TextView rightTextView = (TextView) titleView.findViewById(R.id.right_button);
        rightTextView.setText(getString(R.string.common_add));
        rightTextView.setOnClickListener(new AddBankCardClickListener(this));

        View rightButtonImg = titleView.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.withdraw_bank_management_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_bankmanage";
    }

    /**
     * Sets RESULT_OK with the adapter's row count, for example 3 cards give BUNDLE_CARD_COUNT 3.
     * Each load overwrites the previous result, so the caller sees the latest count.
     */
    private void setResultCount() {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.putExtra("BUNDLE_CARD_COUNT", adapter.getCount());
        getActivity().setResult(Activity.RESULT_OK, it);
    }


    private class BankItemHolder {
        TextView nameView;
        TextView numberView;
        TextView accountView;
        TextView defaultSymbolView;
    }

    /**
     * Fills each row with the bank name, masked number and account name, using "" for empty
     * fields, and shows the default badge only for the default card; recycled rows reuse the
     * holder in the view tag.
     */
    class BankListAdapter extends ListViewAdapter<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard> {

        public BankListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View contentView, ViewGroup parent, com.baidu.tuan.business.finance.model.BankCardResponse.BankCard data) {
            final BankItemHolder holder;

            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_bank_info_item, null);
                holder = new BankItemHolder();

                holder.nameView = (TextView) contentView.findViewById(R.id.bank_name);
                holder.numberView = (TextView) contentView.findViewById(R.id.bank_account_num);
                holder.accountView = (TextView) contentView.findViewById(R.id.bank_account);
                holder.defaultSymbolView = (TextView) contentView.findViewById(R.id.default_bank_symbol);

                contentView.setTag(holder);
            } else {
                holder = (BankItemHolder) contentView.getTag();
            }

            if (data != null) {
                holder.nameView.setText(TextUtils.isEmpty(data.bankName) ? "" : data.bankName);
                holder.numberView.setText(TextUtils.isEmpty(data.payAccountSimple) ? "" : data.payAccountSimple);
                holder.accountView.setText(TextUtils.isEmpty(data.accountName) ? "" : data.accountName);
                if (data.isDefaultCard()) {
                    holder.defaultSymbolView.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultSymbolView.setVisibility(View.GONE);
                }
            }

            return contentView;
        }
    }

}
