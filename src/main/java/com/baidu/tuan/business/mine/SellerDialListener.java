/*
 * Confirm button of the dial prompt. It logs a stat and opens the system dialer prefilled with the
 * stored number, using ACTION_DIAL, which shows the number without placing the call.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class SellerDialListener implements DialogInterface.OnClickListener {

    final SellerMsgFragment sellerMsgFragment;
    final String phoneNumber;

    SellerDialListener(SellerMsgFragment sellerMsgFragment, String phoneNumber) {
        this.sellerMsgFragment = sellerMsgFragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Any exception, such as no activity able to handle ACTION_DIAL, is caught and printed, so
        // a failed launch leaves the click without visible effect.
        try {
            StatHelper2.onEvent(BUApplication.getInstance(),
                    sellerMsgFragment.getString(R.string.sellermsg_fragment_all_id),
                    sellerMsgFragment.getString(R.string.sellermsg_fragment_contact_dial_name));
            // For example, a stored number of 12345 becomes the URI tel:12345.
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            sellerMsgFragment.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
