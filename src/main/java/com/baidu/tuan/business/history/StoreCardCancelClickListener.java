/*
 * Negative-button handler for the store card confirmation dialog. Its click does no work, and it
 * does not read the held fragment.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class StoreCardCancelClickListener implements DialogInterface.OnClickListener {
    final StoreCardDetailFragment fragment;

    StoreCardCancelClickListener(StoreCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
