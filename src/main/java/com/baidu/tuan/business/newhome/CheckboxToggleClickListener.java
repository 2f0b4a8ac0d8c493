/*
 * Click handler that flips the fragment's protocol-accept checkbox, so any view given this
 * listener toggles the box.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

class CheckboxToggleClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CheckboxToggleClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.protocolAcceptCheck.setChecked(!fragment.protocolAcceptCheck.isChecked());
    }
}
