/*
 * Binds BankCard rows to one layout and chooses each row's icon and tap action by the mode given
 * at construction. In "select" mode the card whose accountId equals selectedAccountId gets a tick,
 * and a tap reports the card to the select listener. In any other mode each row shows an arrow and
 * taps go to a detail click listener built with the card.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;
import com.baidu.tuan.business.view.FinanceBankCardView;
import com.nuomi.merchant.R;

/**
 * Bank card rows. In "select" mode a tap picks the card for the caller and the card in use is
 * ticked; in any other mode a tap opens the card's detail.
 */
public class FinanceBankAdapter extends ArrayAdapter<BankCard> {

    public interface OnBankSelectListener {
        void onSelected(BankCard card);
    }

    interface BankActionListener {
        void onSelect(BankCard card);

        void onDelete(BankCard card);
    }

    interface BankDetailListener {
        void onDetail(BankCard card);
    }

    private final String mode;
    /**
     * -1 until setSelectedAccountId is called, so at first no row whose card has another id is
     * ticked.
     */
    private long selectedAccountId = -1L;
    private OnBankSelectListener selectListener;
    BankActionListener actionListener;
    BankDetailListener detailListener;

    public FinanceBankAdapter(Context context, String mode) {
        // Resource 0 is never used, since getView inflates its own layout.
        super(context, 0);
        this.mode = mode;
    }

    public void setSelectedAccountId(long accountId) {
        this.selectedAccountId = accountId;
    }

    public void setOnBankSelectListener(OnBankSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.finance_bank_list_item_view, parent, false);
        }
        final BankCard card = getItem(position);
        // The header view is hidden on every row, including reused ones.
        view.findViewById(R.id.header).setVisibility(View.GONE);
        FinanceBankCardView cardView = (FinanceBankCardView) view.findViewById(R.id.card_view);
        cardView.bindAccount(card, true);
        // TextUtils.equals also accepts a null mode, which falls to the detail branch.
        if (TextUtils.equals(mode, "select")) {
            // Only the matching card is ticked; image 0 is given to every other card, so a reused
            // row does not keep an old tick.
            cardView.setImage(card.accountId == selectedAccountId ? R.drawable.right : 0);
            // A new listener is set on each bind and captures this row's card, so a recycled view
            // never reports the card it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no select listener a tap does nothing.
                    if (selectListener != null) {
                        selectListener.onSelected(card);
                    }
                }
            });
        } else {
            cardView.setImage(R.drawable.more_right_arrow);
            view.setOnClickListener(new BankItemDetailClickListener(this, card));
        }
        return view;
    }
}
