/*
 * Shows a list of labelled amounts as left-right rows, with a total below them. The constructors
 * inflate the layout into this view and then bind the annotated fields; this order matters because
 * ButterKnife looks the views up by id. setAmounts rebuilds the rows from AmountItem entries.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.tuan.business.common.KeepAttr;
import com.nuomi.merchant.R;

import java.util.List;

public class DealAmountView extends LinearLayout {

    @Bind(R.id.amount_detail_layout)
    LinearLayout mDetailLayout;

    @Bind(R.id.should_pay_amout)
    TextView mTotalAmount;
    private LayoutInflater inflater;

    public DealAmountView(Context context) {
        super(context);
        this.initView();
        ButterKnife.bind(this);
    }

    public DealAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
        ButterKnife.bind(this);
    }

    /**
     * Returns null for a null item. The row is inflated without a parent, so its root layout
     * attributes from XML are not applied.
     */
    private View createRow(AmountItem amountItem) {
        View row = null;
        if (null != amountItem) {
            row = LayoutInflater.from(this.getContext()).inflate(R.layout.common_left_right_view, null);
            TextView key = (TextView) row.findViewById(R.id.left_text);
            TextView value = (TextView) row.findViewById(R.id.right_text);
            key.setText(amountItem.key);
            value.setText(amountItem.value);
        }
        return row;
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.sv_order_detail_amount_view, this);
    }

    public void setAmounts(List<AmountItem> items, String totalAmount) {
        // Skips everything when the list is empty or the total is blank, leaving the old rows and
        // total in place; null entries inside the list are skipped.
        if (items != null && items.size() != 0 && !TextUtils.isEmpty(totalAmount)) {
            mDetailLayout.removeAllViews();
            for (AmountItem amount : items) {
                View row = createRow(amount);
                if (null != amount) {
                    mDetailLayout.addView(row);
                }
            }

            mTotalAmount.setText(totalAmount);
        }
    }

    /**
     * key fills the left text and value fills the right text of a row.
     */
    public static class AmountItem implements KeepAttr {
        public String key;
        public String value;
    }
}
