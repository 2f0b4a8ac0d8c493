/*
 * Click handler that closes the list page, first broadcasting an intent whose action is the
 * fragment's notification name.
 */
package com.baidu.tuan.business.phone;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;

class BroadcastClickListener implements View.OnClickListener {

    final PhoneListFragment listFragment;

    BroadcastClickListener(PhoneListFragment listFragment) {
        super();
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        // An empty name sends no broadcast, but the page is still closed below.
        if (!CommonUtils.isEmpty(this.listFragment.notificationName)) {
            Intent intent = new Intent(this.listFragment.notificationName);
            (this.listFragment.getActivity()).sendBroadcast(intent);
        }
        this.listFragment.closePage();
    }

}
