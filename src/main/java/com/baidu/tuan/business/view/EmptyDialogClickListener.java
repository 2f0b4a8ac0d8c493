/*
 * A dialog click listener whose handler does nothing; it keeps a reference to its card view that
 * the handler never reads.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final HomeCardBaseView owner;

    EmptyDialogClickListener(HomeCardBaseView homecardbaseview) {
        owner = homecardbaseview;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        //什么都不做
    }
}
