/*
 * Dialog button handler that starts a prebuilt intent from the fragment. A null intent makes the
 * click do nothing, and the dialog is not dismissed here.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;
import android.content.Intent;

class StartIntentClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final Intent intent;

    StartIntentClickListener(HomeFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intent != null) {
            fragment.startActivity(intent);
        }
    }
}
