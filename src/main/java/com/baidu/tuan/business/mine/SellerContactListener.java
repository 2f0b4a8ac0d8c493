/*
 * Contact button on a seller row. It opens the fragment's dial prompt for the row's phone number
 * and contact name, then records the click with both StatHelper2 and ActionLogManager.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class SellerContactListener implements View.OnClickListener {

    final SellerMsgFragment.SellerAdapter sellerMsgGroup;
    final String phoneNumber;
    final String contactName;

    SellerContactListener(SellerMsgFragment.SellerAdapter sellerMsgGroup, String phoneNumber, String contactName) {
        this.sellerMsgGroup = sellerMsgGroup;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
    }

    @Override
    public void onClick(View arg0) {
        // Both the phone and the name must be non-empty for the prompt to appear. If either is
        // empty, the click is still logged but nothing is shown.
        if (!CommonUtils.isEmpty(phoneNumber) && !CommonUtils.isEmpty(contactName)) {
            sellerMsgGroup.sellerMsgFragment.showDialDialog(phoneNumber, contactName);
        }
        StatHelper2.onEvent(BUApplication.getInstance(),
                sellerMsgGroup.sellerMsgFragment.getString(R.string.sellermsg_fragment_all_id),
                sellerMsgGroup.sellerMsgFragment.getString(R.string.sellermsg_fragment_contact_name));
        // Logged whether or not the dial prompt appeared.
        ActionLogManager.getInstance().logActionValue("page_seller/call", 1, 0.0);
    }
}
