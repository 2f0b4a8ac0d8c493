/*
 * Shows one bank card's details, passed in through intent extras, and offers extra actions
 * depending on where the page was opened from. onCreate calls readArguments to fill bankData,
 * pageFrom, taskId and bankListSize. createContentView and getSource then read those fields to
 * build the header, the detail rows, the re-choose button and the title-bar delete action. A card
 * list arriving in a what-0 message on BankInfoHandler is stored and shown in a bottom chooser
 * dialog, which marks the card whose accountId matches the shown card. loadBankInfo and
 * cancelBankRequest share the request and dataCallback fields, so at most one selectBankAccount
 * request is in flight, and onStop aborts it.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.FinanceChooseListView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.text.TextUtils;
import com.baidu.tuan.business.common.util.CommonUtils;

/**
 * @file 银行卡处理
 */
public class FinanceBankInfoFragment extends BUFragment {

    /**
     * Card shown on this page, read from the BUNDLE_DATA extra; the chooser adapter compares
     * against its accountId to mark the current card.
     */
    com.baidu.tuan.business.finance.model.BankCardResponse.BankCard bankData;

    /**
     * Cards offered in the chooser dialog; readArguments starts it empty and each what-0 handler
     * message replaces it wholesale.
     */
    List<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard> bankList;

    /**
     * Account id sent with selectBankAccount; copied from bankData in readArguments, or 0 when no
     * card was passed.
     */
    long accountId;

    /**
     * Sent with selectBankAccount only when pageFrom is FROM_PAY_DETAIL.
     */
    private long taskId;

    /**
     * Number of cards the caller reported; the delete action is offered only when it is above 1.
     */
    private int bankListSize;

    /**
     * Chooses the page mode: FROM_BANK_MANAGEMENT may allow delete, FROM_PAY_DETAIL shows the
     * re-choose button; any other value hides delete and leaves the button as the layout sets it.
     */
    String pageFrom;

    String phone;

    private Button rechooseButton;

    /**
     * At most one alert is kept; showAlert dismisses the previous one before building a new one.
     */
    private NuomiAlertDialog alertDialog;

    /**
     * Chooser dialog, rebuilt on every showChooseDialog call after dismissing the old one.
     */
    NuomiBottomBaseDialog bottomDialog;

    private TextView bankNameView;
    private TextView accountNumView;
    private TextView accountNameView;
    private TextView defaultSymbolView;

    private LinearLayout detailLayout;

    private View rootView;

    private FinanceChooseListView chooseListView;

    private BankChooseAdapter chooseAdapter;

    /**
     * Created in createContentView with this fragment's handler, so it exists only after the view
     * is built.
     */
    BankAccountLoader loader;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Receives results on the handler's thread; getOwner can return null once the fragment is
     * gone, in which case the message is dropped.
     */
    private static class BankInfoHandler extends WeakOwnerHandler<FinanceBankInfoFragment> {
        protected BankInfoHandler(FinanceBankInfoFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinanceBankInfoFragment fragment = getOwner();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // The cast is unchecked: obj must be a list of BankCard for the chooser to
                    // work.
                    fragment.bankList = (List<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard>) msg.obj;
                    fragment.showChooseDialog();
                    break;
            }
        }
    }

    private Handler handler = new BankInfoHandler(this);

    public static Intent newIntent(String phone, String pageFrom, com.baidu.tuan.business.finance.model.BankCardResponse.BankCard data, long taskId, int size) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://bankinfo"));
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_PHONE", phone);
        extras.putString("BUNDLE_PAGE_FROM", pageFrom);
        extras.putSerializable("BUNDLE_DATA", data);
        extras.putLong("BUNDLE_TASKID", taskId);
        extras.putInt("BUNDLE_BANKLISTSIZE", size);
        intent.putExtras(extras);

        return intent;
    }

    private class ChooseItemHolder {
        TextView titleView;
        TextView defaultSymbolView;
        ImageView checkView;
    }

    private class BankChooseAdapter extends ListViewAdapter<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard> {
        public BankChooseAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses recycled rows through the holder stored in the view tag, so findViewById runs
         * once per row view. The title is the bank name followed by the withdraw_bank_info_tail
         * string, formatted with CommonUtils.afterLastAsterisk of the masked number; an empty name
         * or number contributes "".
         */
        @Override
        public View getItemView(int position, View contentView, ViewGroup parent, com.baidu.tuan.business.finance.model.BankCardResponse.BankCard data) {
            final ChooseItemHolder holder;
            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_common_choose_item, null);
                holder = new ChooseItemHolder();

                holder.titleView = (TextView) contentView.findViewById(R.id.value);
                holder.defaultSymbolView = (TextView) contentView.findViewById(R.id.default_symbol);
                holder.checkView = (ImageView) contentView.findViewById(R.id.check);

                contentView.setTag(holder);
            } else {
                holder = (ChooseItemHolder) contentView.getTag();
            }

            if (data != null) {
                String temp = (TextUtils.isEmpty(data.bankName) ? "" : data.bankName) + getString(R.string.withdraw_bank_info_tail,
                        TextUtils.isEmpty(data.payAccountSimple) ? "" : CommonUtils.afterLastAsterisk(data.payAccountSimple));
                holder.titleView.setText(temp);

                if (data.isDefaultCard()) {
                    holder.defaultSymbolView.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultSymbolView.setVisibility(View.GONE);
                }

                // The current card is matched by accountId; INVISIBLE rather than GONE keeps the
                // check icon's space, so rows stay aligned whether checked or not.
                if (bankData != null && bankData.accountId == data.accountId) {
                    holder.titleView.setTextColor(getSafeResources().getColor(R.color.main));
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            }

            return contentView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        // Must run before createContentView and getSource, which read bankData and pageFrom.
        readArguments();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Aborts any pending selectBankAccount request so its callback does not arrive after the
        // page stops.
        cancelBankRequest();
    }

    /**
     * With an intent but no extras, every field keeps its default and bankData stays null; with no
     * intent at all, an empty card is shown in management mode.
     */
    private void readArguments() {
        Intent it = getActivity().getIntent();
        if (it != null) {
            Bundle extras = it.getExtras();

            if (extras != null) {
                bankData = (com.baidu.tuan.business.finance.model.BankCardResponse.BankCard) extras.getSerializable("BUNDLE_DATA");
                pageFrom = extras.getString("BUNDLE_PAGE_FROM");
                phone = extras.getString("BUNDLE_PHONE");

                taskId = extras.getLong("BUNDLE_TASKID");
                bankListSize = extras.getInt("BUNDLE_BANKLISTSIZE");
            }
        } else {
            bankData = new com.baidu.tuan.business.finance.model.BankCardResponse.BankCard();
            pageFrom = "FROM_BANK_MANAGEMENT";
            phone = "";
        }

        bankList = new ArrayList<com.baidu.tuan.business.finance.model.BankCardResponse.BankCard>();

        // A null card yields account id 0.
        accountId = bankData != null ? bankData.accountId : 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_bank_info_fragment, container, false);

        bindViews();

        // Built after bindViews, so the loader exists only once the content view does.
        loader = new BankAccountLoader(getMapiService(), this, handler);
        return rootView;
    }

    /**
     * Builds a full-width line whose height comes from divider_line, indented on the left by
     * view_margin_xxx so it does not reach the left edge.
     */
    private View createDivider() {
        View view = new View(getActivity());
        view.setBackgroundColor(getSafeResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_line));
        int marginLeft = getSafeResources().getDimensionPixelSize(R.dimen.view_margin_xxx);
        lp.setMargins(marginLeft, 0, 0, 0);
        view.setLayoutParams(lp);

        return view;
    }

    private void bindViews() {
        // Without a card nothing is bound: the header stays as the layout defines it and no detail
        // rows are added.
        if (bankData == null) {
            return;
        }

        bankNameView = (TextView) rootView.findViewById(R.id.bank_name);
        accountNumView = (TextView) rootView.findViewById(R.id.bank_account_num);
        accountNameView = (TextView) rootView.findViewById(R.id.bank_account);
        defaultSymbolView = (TextView) rootView.findViewById(R.id.default_bank_symbol);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.bank_info_detail_layout);
        rechooseButton = (Button) rootView.findViewById(R.id.rechoose_card_btn);

        View leftView = rootView.findViewById(R.id.bank_info_left_img);
        leftView.setVisibility(View.GONE);

        bankNameView.setText(TextUtils.isEmpty(bankData.bankName) ? "" : bankData.bankName);
        accountNumView.setText(TextUtils.isEmpty(bankData.payAccountSimple) ? "" : bankData.payAccountSimple);
        accountNameView.setText(TextUtils.isEmpty(bankData.accountName) ? "" : bankData.accountName);

        if (bankData.isDefaultCard()) {
            defaultSymbolView.setVisibility(View.VISIBLE);
        } else {
            defaultSymbolView.setVisibility(View.GONE);
        }

        // Four rows are added in fixed order, each followed by a divider: account type, opening
        // region, branch, phone.
        String content = TextUtils.isEmpty(bankData.accountTypeDesc) ? "" : bankData.accountTypeDesc;
        View accountTypeView = createInfoRow(getString(R.string.bank_info_account_type), content);
        detailLayout.addView(accountTypeView);
        detailLayout.addView(createDivider());

        // Province and city are joined with no separator, for example "A" and "B" give "AB";
        // either part may be empty.
        content = (TextUtils.isEmpty(bankData.openProvince) ? "" : bankData.openProvince)
                + (TextUtils.isEmpty(bankData.openCityName) ? "" : bankData.openCityName);
        View accountOpenRegionView = createInfoRow(getString(R.string.bank_account_open_region), content);
        detailLayout.addView(accountOpenRegionView);
        detailLayout.addView(createDivider());

        content = TextUtils.isEmpty(bankData.branchName) ? "" : bankData.branchName;
        View branchNameView = createInfoRow(getString(R.string.bank_subbranch), content);
        detailLayout.addView(branchNameView);
        detailLayout.addView(createDivider());

        content = TextUtils.isEmpty(bankData.accountPhone) ? "" : bankData.accountPhone;
        View accountPhone = createInfoRow(getString(R.string.bank_account_phone), content);
        detailLayout.addView(accountPhone);
        detailLayout.addView(createDivider());

        // Management mode removes the re-choose action; pay-detail mode shows it.
        if (TextUtils.equals(pageFrom, "FROM_BANK_MANAGEMENT")) {
            rechooseButton.setOnClickListener(null);

            rechooseButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(pageFrom, "FROM_PAY_DETAIL")) {
            rechooseButton.setVisibility(View.VISIBLE);

            rechooseButton.setOnClickListener(new RechooseCardClickListener(this));
        }
    }

    /**
     * Returns null when the key is empty; every caller here passes a resource string as the key.
     */
    private View createInfoRow(String key, String content) {
        if (!TextUtils.isEmpty(key)) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_common_left_right_textview_item,
                    null);
            TextView bankKeyView = (TextView) rowView.findViewById(R.id.key);
            TextView bankValueView = (TextView) rowView.findViewById(R.id.value);

            bankKeyView.setText(key);
            bankValueView.setText(TextUtils.isEmpty(content) ? "" : content);

            return rowView;
        } else {
            return null;
        }
    }

    /**
     * The delete action needs all three conditions: opened from management, a card that is not the
     * default, and more than one card. For example, bankListSize 1 hides it, so the only card
     * cannot be deleted here; pay-detail mode always hides it.
     */
    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) titleView.findViewById(R.id.title_name);
        titleName.setText(R.string.bank_info_title);

        TextView leftTextView = (TextView) titleView.findViewById(R.id.left_button);
        leftTextView.setText("");
        leftTextView.setOnClickListener(new BankInfoActionClickListener(this));

        TextView rightTextView = (TextView) titleView.findViewById(R.id.right_button);
        rightTextView.setText(getString(R.string.common_delete));
        if (TextUtils.equals(pageFrom, "FROM_PAY_DETAIL")) {
            rightTextView.setOnClickListener(null);
            rightTextView.setVisibility(View.GONE);
        } else if (TextUtils.equals(pageFrom, "FROM_BANK_MANAGEMENT")
                && bankData.isDefaultCard() == false
                && bankListSize > 1) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new DeleteBankCardClickListener(this));
        } else {
            rightTextView.setOnClickListener(null);
            rightTextView.setVisibility(View.GONE);
        }


        View rightButtonImg = titleView.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.bank_info_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_bankinfo";
    }

    /**
     * Only a RESULT_OK reply to request code 12 matters: it passes RESULT_OK on to this page's
     * caller and closes the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                getActivity().setResult(Activity.RESULT_OK);

                closePage();
            }
        }
    }

    /**
     * An empty or null message shows nothing. Button id -1 gets the OK action and -2 the cancel
     * action; each listener receives this fragment.
     */
    void showAlert(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = null;
            alertDialog = DialogFactory.createAlertDialog(getActivity());
            alertDialog.setMessage(message);
            alertDialog.setButton(-1, getString(R.string.dialog_ok),
                    new BankInfoVerifyListener(this));

            alertDialog.setButton(-2, getString(R.string.dialog_cancel),
                    new BankInfoCancelListener(this));
            alertDialog.show();
        }
    }

    /**
     * Cancels any earlier request first, so only the latest selectBankAccount call can deliver a
     * result.
     */
    final void loadBankInfo() {
        cancelBankRequest();

        // The callback is created once and reused, because cancelBankRequest must pass the same
        // callback that exec received.
        if (dataCallback == null) {
            dataCallback = new RechooseCardCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        if (TextUtils.equals(pageFrom, "FROM_PAY_DETAIL")) {
            params.put("taskId", taskId);
        }
        params.put("accountId", accountId);

        // The endpoint is appended to the base URL from ApiUrlProvider; the response is parsed as
        // BaseResponse2.
        request = MapiRequestFactory.create(ApiUrlProvider
                .getInstance().getApiUrl(true)
                        + "/fin/mobile/account/selectBankAccount",
                com.baidu.tuan.business.common.model.BaseResponse2.class, params);

        getMapiService().exec(request, dataCallback);
    }

    MapiRequest request;

    private BaseResponseCallback<com.baidu.tuan.business.common.model.BaseResponse2> dataCallback;

    /**
     * Aborts only when a request is pending; request is cleared in both cases, so a second call is
     * a no-op.
     */
    final void cancelBankRequest() {
        if (request != null) {
            getMapiService().abort(request, dataCallback, true);
        }

        request = null;
    }

    /**
     * Builds a new list view, adapter and dialog on each call and fills the adapter from the
     * current bankList; touching outside cancels the dialog.
     */
    private void showChooseDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }

        bottomDialog = null;
        bottomDialog = DialogFactory.createBottomDialog(getActivity());

        chooseListView = new FinanceChooseListView(getActivity());
        chooseAdapter = new BankChooseAdapter(getActivity());

        chooseListView.setOutSideOnClickListener(new BankInfoDismissClickListener(this));

        itemClickListener = new BankCardItemClickListener(this);
        chooseListView.setAdapterWithFooter(chooseAdapter, itemClickListener, false, null);

        chooseAdapter.clear();

        chooseAdapter.addAll(bankList);

        chooseAdapter.notifyDataSetChanged();

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(chooseListView);
        bottomDialog.show();
    }

}
