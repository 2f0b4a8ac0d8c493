/*
 * Inflates the bank list item layout into this vertical LinearLayout and keeps references to its
 * bank icon, name and info texts, the default-card badge, the check and arrow images, and the
 * set-default and delete controls along with their two sections. The class reads none of these
 * after construction. It has only the two-argument constructor that layout inflation uses.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class FinanceBankInfoView extends LinearLayout {
    private ImageView bankIconView;
    private TextView bankNameView;
    private TextView bankInfoView;
    private TextView defaultBankSymbolView;
    private ImageView checkView;
    private ImageView nextImageView;

    private CheckedTextView setDefaultBankView;
    private TextView deleteBankView;

    private View bankInfoLayout; //显示银行信息
    private View operationLayout; //显示银行删除和设置主卡等功能

    public FinanceBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * inflate attaches the layout's children to this view, so the findViewById calls below search
     * this view's own subtree. Setting the orientation after inflating still takes effect because
     * no layout pass has run yet.
     */
    private void initViews() {
        inflate(getContext(),R.layout.finance_bank_item_view,this);

        setOrientation(VERTICAL);
        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankInfoView = (TextView) findViewById(R.id.bank_info);
        defaultBankSymbolView= (TextView) findViewById(R.id.default_bank_symbol);
        checkView = (ImageView) findViewById(R.id.check);
        nextImageView= (ImageView) findViewById(R.id.next_img);

        setDefaultBankView= (CheckedTextView) findViewById(R.id.set_default_bank_view);
        deleteBankView= (TextView) findViewById(R.id.delete_bank_view);
        bankInfoLayout=findViewById(R.id.bank_info_layout);

        operationLayout=findViewById(R.id.operation_layout);
    }
}
