/*
 * Shows the result screen for a finished withdrawal. It displays the amount passed in the intent,
 * then a stack of info rows, each followed by a divider: the bank account row when the bank
 * account edit flag is set, then the current server time. createContentView reads the intent
 * extras first and then fills the layout. When the amount is empty, nothing beyond the inflated
 * layout is filled and the done button gets no listener. All title bar buttons are hidden, so the
 * done button is the only control wired up here.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

public class FinanceWithdrawDoneFragment extends BUFragment {

    private View rootView;
    private TextView moneyView;
    private LinearLayout infoLayout;
    private Button doneButton;
    private String withdrawValue;
    private String accountInfo;
    private boolean canEditBankAccount;

    /**
     * Returns null when key is empty. The callers here always pass a non-empty resource string as
     * the key.
     */
    private View createInfoRow(String key, String value) {
        View rowView = null;

        if (!CommonUtils.isEmpty(key)) {
            rowView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.finance_common_left_right_textview_item, null);

            TextView keyView = (TextView) rowView.findViewById(R.id.key);
            TextView valueView = (TextView) rowView.findViewById(R.id.value);
            keyView.setText(key);
            // A null or empty value shows as a blank cell.
            valueView.setText(CommonUtils.isEmpty(value) ? "" : value);
        }

        return rowView;
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        // Without an intent the fields keep their defaults: null strings and false.
        if (intent != null) {
            withdrawValue = intent.getStringExtra("BUNDLE_WITHDRAW_VALUE");
            accountInfo = intent.getStringExtra("BUNDLE_ACCOUNTINFO");
            canEditBankAccount = intent.getBooleanExtra("BUNDLE_CANEDITBANKACCOUNT", false);
        }
    }

    private void populateViews() {
        // Everything the screen shows beyond the bare layout depends on a non-empty withdrawal
        // amount.
        if (!CommonUtils.isEmpty(withdrawValue)) {

            moneyView = (TextView) rootView.findViewById(R.id.withdraw_money);
            moneyView.setText(withdrawValue);

            infoLayout = (LinearLayout) rootView.findViewById(R.id.withdraw_info_layout);
            doneButton = (Button) rootView.findViewById(R.id.withdraw_done_btn);

            // The bank row and its divider appear only when the intent flag is true; the flag
            // defaults to false if the extra is missing.
            if (canEditBankAccount) {
                View areaLayout = createInfoRow(getString(R.string.withdraw_bank_label), accountInfo);
                infoLayout.addView(areaLayout);

                infoLayout.addView(createDividerView());
            }

            // Uses the server time at the moment the view is built, not the time the withdrawal
            // was submitted. It is formatted as year-month-day hour:minute:second on a 24-hour
            // clock.
            View timeLayout = createInfoRow(getString(R.string.withdraw_time_label),
                    CommonUtils.formatDate(ServerTimeManager.getServerTime(), "yyyy-MM-dd HH:mm:ss"));
            infoLayout.addView(timeLayout);

            infoLayout.addView(createDividerView());

            doneButton.setOnClickListener(new FinanceWithdrawDoneClickListener(this));

        }
    }


    /**
     * A full-width divider whose height comes from a dimension resource. Its left margin indents
     * it to line up past the row edge.
     */
    private View createDividerView() {
        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(getSafeResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_line));
        lParams.setMargins(getSafeResources().getDimensionPixelSize(R.dimen.view_margin_xxx), 0, 0, 0);
        dividerView.setLayoutParams(lParams);
        return dividerView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.finance_withdraw__done_fragment, container, false);

        readIntentExtras();

        populateViews();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Hides the right button, the right image and the left button, so the title bar shows only
        // the title.
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) view.findViewById(R.id.title_name);
        titleView.setText(R.string.withdraw_done_title);

        View mRightBtn = view.findViewById(R.id.right_button);
        mRightBtn.setVisibility(View.GONE);
        View rightBtnImg = view.findViewById(R.id.right_button_img);
        rightBtnImg.setVisibility(View.GONE);

        TextView mLeftBtn = (TextView) view.findViewById(R.id.left_button);
        mLeftBtn.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.withdraw_done_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_done_withdraw";
    }
}
