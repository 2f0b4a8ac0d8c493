/*
 * Toggles a seller row's deal text between a single line and full wrapping. The row ViewHolder's
 * bound flag tracks the state: true means collapsed. Only expanding logs a stat.
 */
package com.baidu.tuan.business.mine;

import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class DealsUnfoldListener implements View.OnClickListener {

    final SellerMsgFragment.SellerAdapter sellerMsgGroup;
    final SellerMsgFragment.SellerAdapter.ViewHolder dealItem;

    DealsUnfoldListener(SellerMsgFragment.SellerAdapter sellerMsgGroup,
            SellerMsgFragment.SellerAdapter.ViewHolder dealItem) {
        this.sellerMsgGroup = sellerMsgGroup;
        this.dealItem = dealItem;
    }

    @Override
    public void onClick(View arg0) {
        // The clicked view is cast to TextView, so this listener works only on a TextView. When
        // bound is true, the click expands the text and clears the flag; when false, it collapses
        // the text and sets the flag again.
        if (dealItem.bound) {
            StatHelper2.onEvent(BUApplication.getInstance(),
                    sellerMsgGroup.sellerMsgFragment.getString(R.string.sellermsg_fragment_all_id),
                    sellerMsgGroup.sellerMsgFragment.getString(R.string.sellermsg_fragment_deals_unfold_name));
            // 展开
            ((TextView) arg0).setSingleLine(false);
            dealItem.bound = false;
        } else {
            // 收回
            ((TextView) arg0).setSingleLine(true);
            dealItem.bound = true;
        }
    }
}
