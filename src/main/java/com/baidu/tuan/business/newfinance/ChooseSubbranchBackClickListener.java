/*
 * Back-button handler for the sub-branch page; a tap calls the fragment's closePage and sets no
 * activity result here.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseSubbranchBackClickListener implements View.OnClickListener {
    final ChooseSubbranchFragment fragment;

    ChooseSubbranchBackClickListener(ChooseSubbranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
