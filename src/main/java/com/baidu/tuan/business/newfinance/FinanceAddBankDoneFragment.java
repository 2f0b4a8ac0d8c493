/*
 * Shows the result screen after a bank card is added, reading an AccountVerifyData object from the
 * hosting activity's intent and formatting its verifyEndTime and accountPhone into the done tip.
 * createContentView inflates the layout and then runs initData before initViews, since initViews
 * reads the loaded data. The done button's clicks go to AddBankDoneClickListener, and the title
 * bar hides its left, right and image buttons.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.AccountVerifyResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

/**
 * 银行卡添加成功
 */
public class FinanceAddBankDoneFragment extends BUFragment {

    /**
     * Inflated in createContentView; every lookup in initViews goes through it.
     */
    private View rootView;
    /** 核心控件 */
    private ImageView resultImage;
    private TextView resultLabel;
    private TextView doneTip;
    private Button doneButton;
    /** 数据 */
    private AccountVerifyResponse.AccountVerifyData addCardResult;

    /**
     * 初始化数据 
     */
    private void initData() {
        // 获取数据
        Intent intent = getActivity().getIntent();
        // With no intent an empty data object is used; a missing extra leaves null, and initViews
        // then binds nothing.
        if (intent != null) {
        	addCardResult = (AccountVerifyResponse.AccountVerifyData) intent.getSerializableExtra("BUNDLE_ADD_CARD_RESULT");
        } else {
        	addCardResult = new AccountVerifyResponse.AccountVerifyData();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 装载数据(图标、描述、说明）
        if (addCardResult != null) {
            // 图标
            resultImage = (ImageView) rootView.findViewById(R.id.add_bank_result_img);

            // 描述
            resultLabel = (TextView) rootView.findViewById(R.id.add_bank_result_label);

            // 说明
            doneTip = (TextView) rootView.findViewById(R.id.add_bank_done_tip);
            doneButton = (Button) rootView.findViewById(R.id.add_bank_done_btn);
            // verifyEndTime is the first format argument and accountPhone the second.
            doneTip.setText(getString(R.string.add_bank_done_tip,
            	addCardResult.verifyEndTime, addCardResult.accountPhone));

            // 确定
            doneButton.setOnClickListener(new AddBankDoneClickListener(this));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle bundle) {
        rootView = inflater.inflate(
            R.layout.finance_add_bank_done_fragment, container, false);

        // 初始化数据和绑定控件
        initData();
        // initViews relies on addCardResult set by initData just before.
        initViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View custView = getActivity().getLayoutInflater().inflate(
            R.layout.common_detail_titlebar, null);
        TextView title = (TextView) custView.findViewById(R.id.title_name);
        title.setText(R.string.add_bank_done_title);

        // 隐藏控制按钮
        custView.findViewById(R.id.right_button).setVisibility(View.GONE);
        // The right button and its image are hidden, and so is the left button.
        custView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) custView.findViewById(R.id.left_button)).setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(custView);
        return builder.build();
    }

    /**
     * 指定页面名称(统计作用)
     */
    @Override
    protected String getPageName() {
        // The page name for statistics is the same string as the title.
        return getString(R.string.add_bank_done_title);
    }

    /**
     * 指定页面TAG
     */
    @Override
    protected String getPageTag() {
        return "page_finance_pool_addbank_succ";
    }
}
