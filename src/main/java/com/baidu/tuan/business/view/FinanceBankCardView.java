/*
 * Shows one bank card in a white vertical panel inflated from a layout. bindAccount fills the
 * logo, bank name, account name and payAccountSimple text from a BankCardListResponse.BankCard,
 * and in the verify flow it also sets a coloured review-status label. setImage controls a separate
 * image slot. The panel hides itself when there is no card or when the card's accountId is not
 * positive.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;
import com.nuomi.merchant.R;

public class FinanceBankCardView extends LinearLayout {

    private ImageView bankIconView;
    private TextView bankNameView;
    private TextView accountNameView;
    private TextView accountNumberView;
    private TextView statusView;
    private ImageView imageView;

    public FinanceBankCardView(Context context) {
        this(context, null);
    }

    public FinanceBankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        View.inflate(getContext(), R.layout.finance_bank_card_view, this);
        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        accountNameView = (TextView) findViewById(R.id.account_name);
        accountNumberView = (TextView) findViewById(R.id.account_number);
        statusView = (TextView) findViewById(R.id.status);
        imageView = (ImageView) findViewById(R.id.image);
    }

    /**
     * A null card, or one with accountId of 0 or less, sets the whole view to GONE and leaves its
     * children untouched. When logoUrl is empty, no Glide request is made, so the icon keeps
     * whatever it showed before.
     */
    public void bindAccount(BankCardListResponse.BankCard bankCard, boolean isInVerifyModule) {
        if (bankCard != null && bankCard.accountId > 0) {
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(bankCard.logoUrl)) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(bankCard.logoUrl)
                        .placeholder(R.drawable.blank_bank_logo)
                        .into(bankIconView);
            }
            bankNameView.setText(bankCard.bankName);
            accountNameView.setText(bankCard.accountName);

            accountNumberView.setText(bankCard.payAccountSimple);

            // In verify mode the label is always visible. verifyResult 1 shows the verifying text
            // in its own colour. 3 shows the failure text in the main colour. Any other value, for
            // example 2, leaves the label visible but empty. Outside verify mode the label is
            // cleared and removed from layout.
            if (isInVerifyModule) {
                statusView.setVisibility(VISIBLE);
                if (bankCard.verifyResult == 1) {//审核中
                    statusView.setText(getResources().getString(R.string.finance_bank_verifying));
                    statusView.setTextColor(getResources().getColor(R.color.finance_bank_verifying_text_color));
                } else if (bankCard.verifyResult == 3) {//审核失败
                    statusView.setText(getResources().getString(R.string.finance_bank_verify_fail));
                    statusView.setTextColor(getResources().getColor(R.color.main));
                } else {//其他状态不显示文字
                    statusView.setText(null);
                }
            } else {
                statusView.setText(null);
                statusView.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Both -1 and 0 mean no image and collapse the slot. Any other value is passed to
     * setImageResource as a drawable resource id.
     */
    public void setImage(int res) {
        if(res == -1 || res == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
