/*
 * Closes the MineFragment page whenever the attached view is clicked, by calling the fragment's
 * closePage directly.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class MineClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MineClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
