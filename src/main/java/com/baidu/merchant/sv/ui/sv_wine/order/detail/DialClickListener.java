/*
 * Opens the phone's dialer with the chosen number filled in.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The dial prompt's dial button: opens the dialer with the number.
 */
class DialClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final String tel;

    DialClickListener(OrderDetailActivity activity, String tel) {
        this.activity = activity;
        this.tel = tel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the number and the user still places the call, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
