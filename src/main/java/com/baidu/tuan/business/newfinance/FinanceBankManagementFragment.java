/*
 * Shows the user's withdrawal bank cards. In normal mode a tapped card opens its detail page; in
 * pick mode a tapped card is handed back to the caller. createContentView reads the launch flags
 * from the activity intent before it builds the list, then a FinanceAccountManager loads the cards
 * and posts them to a handler as message 7. The handler passes them to showAccounts, which filters
 * them, fills the adapter, toggles the empty view and can report the card count as the activity
 * result. Row taps reach onSelected, and pages it starts report back through onActivityResult. The
 * pending load is cancelled in onStop.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.FinanceBankCardView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现银行卡管理页面
 */
public class FinanceBankManagementFragment extends BUFragment {
    /**
     * True when the intent asks for pick mode. In that mode only cards with verify result 2 are
     * listed, the title changes, the add button is hidden, and a tap returns the card instead of
     * opening its details.
     */
    private boolean pickMode;

    /**
     * Only used in pick mode. When set, a picked card goes through phone verification (request 14)
     * before it is returned.
     */
    private boolean setDefaultMode;

    /**
     * Account id of the card the caller already chose, or -1 when none was passed. In pick mode
     * that row shows a check mark, and tapping it does nothing.
     */
    private long selectedAccountId;

    /**
     * Receives the loaded card list. It is created with the fragment so it can be handed to the
     * loader in createContentView.
     */
    private Handler handler = new BankManagementHandler(this);

    /**
     * Created in createContentView and reused for reloads and for cancelling in onStop, so onStop
     * relies on createContentView having run.
     */
    private FinanceAccountManager loader;

    private ListView listView;

    /**
     * Made visible whenever the adapter holds no cards after a load.
     */
    private LinearLayout emptyView;

    private BankListAdapter adapter;

    /**
     * The card tapped before phone verification starts. It is read back when request 14 returns,
     * because that result carries only tokens, not the card.
     */
    private BankCard pendingAccount;

    /**
     * Set when a reload follows request 0 or 5, so the card count is reported again once it lands.
     */
    private boolean returnCountOnLoad;

    private static class BankManagementHandler extends WeakOwnerHandler<FinanceBankManagementFragment> {

        protected BankManagementHandler(FinanceBankManagementFragment owner) {
            super(owner);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {
            // getOwner can return null once the fragment is gone; the message is then dropped
            // rather than touching released views.
            FinanceBankManagementFragment frag = getOwner();
            if (frag == null) return;
            switch (message.what) {
            // Only message 7 is handled. Its obj is the card list, cast without a check.
            case 7:
                frag.showAccounts((List<BankCard>) message.obj);
                break;
            }
        }
    }

    /**
     * Returns null for null input, otherwise a new list. In pick mode it keeps only cards with
     * verify result 2, so results [2, 3, 2] keep the first and third card; otherwise it copies
     * every card.
     */
    private List<BankCard> filterAccounts(List<BankCard> accounts) {
        List<BankCard> filted = null;
        if (accounts != null) {
            filted = new ArrayList<BankCard>();
            if (pickMode) {
                // only cards with verify result 2 can be picked
                for (BankCard a : accounts) {
                    if (a.verifyResult == 2) {
                        filted.add(a);
                    }
                }
            } else {
                filted.addAll(accounts);
            }
        }
        return filted;

    }

    /**
     * Sets RESULT_OK with the adapter's current count under BUNDLE_CARD_COUNT. It does not close
     * the page, so a later call overwrites the value the caller will see.
     */
    private void returnCardCount() {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_CARD_COUNT", adapter.getCount());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    private void showAccounts(List<BankCard> accounts) {
        List<BankCard> filted = filterAccounts(accounts);
        // The adapter is cleared first, so each load replaces the rows instead of appending. A
        // null or empty list leaves the adapter empty, and the empty view shows.
        adapter.clear();
        if (filted != null && !filted.isEmpty()) {
            adapter.addAll(filted);
        }
        adapter.notifyDataSetChanged();

        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The flag is cleared before reporting, so only the first load after a returning request
        // reports the count again.
        if (returnCountOnLoad) {
            returnCountOnLoad = false;
            returnCardCount();
        }

        // In pick mode with at least one card, a non-selectable tips footer is inflated and added
        // below the cards.
        if (pickMode && adapter.getCount() > 0) {
            View tipView = LayoutInflater.from(getContext()).inflate(R.layout.finance_bank_list_tips_view, listView,
                    false);
            listView.addFooterView(tipView, null, false);
        }

    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // The adapter is attached while still empty; showAccounts fills it when the first load
        // arrives.
        adapter = new BankListAdapter(getActivity());
        listView.setAdapter(adapter);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.finance_common_listview, container, false);
        Intent intent = getActivity().getIntent();
        // The extras are read before initViews and the first load, because filtering and row
        // binding both depend on pickMode and selectedAccountId.
        pickMode = intent.getBooleanExtra("mode_pick", false);
        setDefaultMode = intent.getBooleanExtra("mode_set_default_account", false);
        selectedAccountId = intent.getLongExtra("BUNDLE_SELECTED_ACCOUNTID", -1L);
        initViews(rootView);

        loader = new FinanceAccountManager(getMapiService(), this, handler);
        // Starts the first load; its result arrives as message 7.
        loader.loadAccountList();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) convertView.findViewById(R.id.title_name);
        // The title and right button depend on pickMode, which is read from the intent in
        // createContentView.
        if (pickMode) {
            titleView.setText(R.string.finance_choose_bank_card_title);
        } else {
            titleView.setText(R.string.finance_bank_management_title);
        }
        TextView leftButton = (TextView) convertView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        TextView rightButton = (TextView) convertView.findViewById(R.id.right_button);
        if (pickMode) {
            rightButton.setVisibility(View.GONE);
        } else {
            // The add button appears only outside pick mode, and only when the stored preference
            // allows adding a card; its tap goes to BankManagementAddCardListener.
            if (BUApplication.getPreference().canAddBankCard()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(getString(R.string.finance_bank_add));
                rightButton.setOnClickListener(new BankManagementAddCardListener(this));
            } else {
                rightButton.setVisibility(View.GONE);
            }

        }
        convertView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(convertView);
        return builder.build();
    }

    /**
     * Outside pick mode a tap always opens the detail page. In pick mode nothing happens with
     * fewer than two cards, or when the tapped card is the one already selected; with a single
     * card the page simply stays open.
     */
    public void onSelected(BankCard account) {
        if (pickMode) {
            if (adapter.getCount() > 1 && selectedAccountId != account.accountId) {
                pendingAccount = account;

                // With setDefaultMode the card is kept in pendingAccount and the verification page
                // is started as request 14. Otherwise the card is returned as RESULT_OK under
                // BUNDLE_SELECTED_BANK_INFO and the page closes.
                if (setDefaultMode) {
                    startActivityForResult(PhoneVerifyFragment.buildVerifyIntent("", "finVerify", "101", account.params),
                            14);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_SELECTED_BANK_INFO", account);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    closePage();
                }
            }

        } else {
            // The detail page gets the current card count and is started as request 0, whose OK
            // result triggers a reload.
            startActivityForResult(FinanceBankInfoFragment.createIntent("FROM_BANK_MANAGEMENT", account, adapter.getCount()),
                    0);
        }

    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_withdraw_bank_management_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_bankmanage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pages change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // Requests 0 and 5 behave the same way. The count is reported at once from the old
                // adapter contents, and again once the reloaded list is shown, through
                // returnCountOnLoad.
                returnCountOnLoad = true;
                loader.loadAccountList();
                returnCardCount();
            } else if (requestCode == 5) {
                returnCountOnLoad = true;
                loader.loadAccountList();
                returnCardCount();
            } else if (requestCode == 14) {
                // The verification result arrives as a JSON string in "_params". If it is empty or
                // fails to parse, nothing is returned and the page stays open.
                String params = data.getStringExtra("_params");
                if (!TextUtils.isEmpty(params)) {
                    PhoneVerifyFragment.VerifyResult verify = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class,
                            params);
                    if (verify != null) {
                        Intent intent = new Intent();
                        // Returns the card saved in onSelected together with smsToken, funcName
                        // and appId from the verification result.
                        intent.putExtra("BUNDLE_SELECTED_BANK_INFO", pendingAccount);
                        intent.putExtra("smsToken", verify.smsToken);
                        intent.putExtra("funcName", verify.funcName);
                        intent.putExtra("appId", verify.appId);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        closePage();
                    }

                }
            }
        }
    }

    /**
     * A non-static inner class, so rows can read pickMode and selectedAccountId and call
     * onSelected on the fragment directly.
     */
    class BankListAdapter extends ListViewAdapter<BankCard> {

        final FinanceBankManagementFragment fragment = FinanceBankManagementFragment.this;

        public BankListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent, final BankCard item) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.finance_bank_list_item_view, null);
            } else {
                view = convertView;
            }

            TextView header = (TextView) view.findViewById(R.id.header);
            FinanceBankCardView cardView = (FinanceBankCardView) view.findViewById(R.id.card_view);

            boolean showHeader = false;

            // header above the first card of the verify result 3 group
            if (item.verifyResult == 3) {
                // The list is not sorted here. With verify results [2, 3, 3] the header shows only
                // at index 1; a list that starts with a 3 shows it at index 0.
                int previous = position - 1;
                if (previous >= 0) {
                    BankCard previousItem = getItem(previous);
                    if (previousItem.verifyResult != 3) {
                        showHeader = true;
                    }
                } else {
                    showHeader = true;
                }
            }

            // Visibility is set in both branches, because convertView may be a recycled row that
            // last showed the header.
            if (showHeader) {
                header.setText(getSafeResources().getString(R.string.finance_bank_other_bank));
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }

            cardView.bindAccount(item, true);

            // In pick mode the selected card gets a check mark and the other cards no image (0).
            // Outside pick mode every row gets an arrow.
            if (pickMode) {
                if (selectedAccountId == item.accountId) {
                    cardView.setImage(R.drawable.right);
                } else {
                    cardView.setImage(0);
                }
            } else {
                cardView.setImage(R.drawable.more_right_arrow);
            }

            // A new listener is made on each bind so that it captures this row's item; a recycled
            // view never reports the card it showed before.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSelected(item);

                }
            });
            return view;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops an in-flight load when the page leaves the screen, so no list is posted to views
        // that are no longer shown.
        loader.cancelAccountList();
    }

}
