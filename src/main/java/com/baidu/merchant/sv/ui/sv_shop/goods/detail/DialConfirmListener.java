/*
 * Opens the dialer with the number given at construction, then closes the prompt.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The dial prompt's dial button: opens the dialer with the number.
 */
class DialConfirmListener implements DialogInterface.OnClickListener {
    final GoodsDetailActivity activity;
    final String tel;

    DialConfirmListener(GoodsDetailActivity activity, String tel) {
        this.activity = activity;
        this.tel = tel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills the number into the dialer, so the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        dialog.dismiss();
    }
}
