package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

public class FinanceWithdrawDoneFragment extends BUFragment {
    private View rootView;
    private ImageView resultImage;
    private TextView resultLabel, resultTipText;
    private Button doneButton;

    private String resultInfo;
    private boolean withdrawSucceeded;

    /**
     * Builds the intent that opens this screen; its two extra keys must match the ones
     * loadIntentData reads. For example, createResultIntent(false, msg) gives a failure screen
     * whose tip is msg.
     */
    public static Intent createResultIntent(boolean isWithdrawSucc, String resultInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finresult"));
        intent.putExtra("BUNDLE_WITHDRAW_RESULT", isWithdrawSucc);
        intent.putExtra("BUNDLE_WITHDRAW_RESULT_INFO", resultInfo);
        return intent;
    }

    /**
     * Without an intent the screen defaults to failure with empty info. A missing result extra
     * also reads as false, while a missing info extra leaves resultInfo null.
     */
    private void loadIntentData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            resultInfo = intent.getStringExtra("BUNDLE_WITHDRAW_RESULT_INFO");
            withdrawSucceeded = intent.getBooleanExtra("BUNDLE_WITHDRAW_RESULT", false);
        } else {
            resultInfo = "";
            withdrawSucceeded = false;
        }
    }

    /**
     * Needs rootView already inflated and loadIntentData already run, since the branch below reads
     * withdrawSucceeded and resultInfo.
     */
    private void bindViews() {
        resultImage = (ImageView) rootView.findViewById(R.id.withdraw_result_img);
        resultLabel = (TextView) rootView.findViewById(R.id.withdraw_result_label);
        resultTipText = (TextView) rootView.findViewById(R.id.withdraw_done_tip);
        doneButton = (Button) rootView.findViewById(R.id.withdraw_done_btn);

        if (withdrawSucceeded) {
            resultImage.setImageDrawable(getSafeResources().getDrawable(R.drawable.finance_withdraw_done_succ));
            resultLabel.setText(R.string.finance_withdraw_succ_tip);
            // On success resultInfo is only the format argument of the arrival-time string, not
            // the whole text.
            resultTipText.setText(getString(R.string.finance_withdraw_succ_arrive_time, resultInfo));
        } else {
            resultImage.setImageDrawable(getSafeResources().getDrawable(R.drawable.finance_withdraw_done_failed));
            resultLabel.setText(R.string.finance_withdraw_failed_tip);
            // On failure the raw info text is the entire tip.
            resultTipText.setText(resultInfo);
        }

        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_new_withdraw_done_fragment, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Inflated with no parent. The title text depends on withdrawSucceeded, which onCreate
        // sets.
        View commonTitle = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView leftText = (TextView) commonTitle.findViewById(R.id.title_name);

        if (withdrawSucceeded) {
            leftText.setText(R.string.finance_withdraw_result_succ_title);
        } else {
            leftText.setText(R.string.finance_withdraw_result_failed_title);
        }

        // Hides the left button and both right controls, so the title bar shows only the title
        // text.
        commonTitle.findViewById(R.id.right_button).setVisibility(View.GONE);
        commonTitle.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) commonTitle.findViewById(R.id.left_button)).setVisibility(View.GONE);

        TitleBarModel.Builder titleBuilder = new TitleBarModel.Builder();
        titleBuilder.setCustomView(commonTitle);
        return titleBuilder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_withdraw_result_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_withdraw_done";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so both result fields hold the extras before createContentView
        // binds views.
        loadIntentData();
    }
}
