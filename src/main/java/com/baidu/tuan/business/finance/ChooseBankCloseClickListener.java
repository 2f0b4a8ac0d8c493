/*
 * Closes the bank chooser page when the bound view is clicked; no activity result is set here.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 关闭页面
 */
class ChooseBankCloseClickListener implements View.OnClickListener {

    final ChooseBankFragment fragment;

    ChooseBankCloseClickListener(ChooseBankFragment chooseBankFragment) {
        this.fragment = chooseBankFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
