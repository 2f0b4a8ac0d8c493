/*
 * Whichever dialog button is pressed, sets setMtjAcceptChecked to true and then saves the current
 * state of fragment.protocolAcceptCheck through setMtjAccept.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;

/**
 * 设置项弹窗点击监听
 */
class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    SettingsDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BUApplication.getPreference().setMtjAcceptChecked(true);
        BUApplication.getPreference().setMtjAccept(fragment.protocolAcceptCheck.isChecked());
    }
}
