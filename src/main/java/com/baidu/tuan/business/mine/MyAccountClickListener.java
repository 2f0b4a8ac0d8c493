/*
 * Closes the MyAccountFragment page on any click of the view it is attached to, via closePage.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class MyAccountClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    MyAccountClickListener(MyAccountFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
