/*
 * Click handler that closes the phone list page through the fragment's closePage, without the
 * broadcast the other close handler sends.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PhoneListFragment listFragment;

    DismissClickListener(PhoneListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.listFragment.closePage();
    }

}
