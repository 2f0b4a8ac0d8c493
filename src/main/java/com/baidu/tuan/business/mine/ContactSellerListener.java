/*
 * Closes the error dialog, then starts a view intent for the bnm contactseller link from the
 * fragment.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The error dialog's contact button: opens the seller contact list.
 */
class ContactSellerListener implements DialogInterface.OnClickListener {
    final AutoVerifySwitchFragment fragment;

    ContactSellerListener(AutoVerifySwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the new screen starts, so it is not left showing
        // underneath.
        dialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://contactseller")));
    }
}
