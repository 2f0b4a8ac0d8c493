/*
 * Dialog cancel handler that aborts the fragment's pending query request, using the fragment's
 * stored callback, and then clears the field. With no pending request it does nothing.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class CheckCodeQueryCancelListener implements DialogInterface.OnCancelListener {

    final CheckCodeQueryCallback owner;

    CheckCodeQueryCancelListener(CheckCodeQueryCallback checkcodequerycallback) {
        super();
        owner = checkcodequerycallback;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        if (owner.fragment.request != null) {
            owner.fragment.getMapiService().abort(owner.fragment.request, owner.fragment.requestCallback, true);
            owner.fragment.request = null;
        }
    }

}
