/*
 * Logs the tap and opens the system application details screen for this app, where notifications
 * can be enabled.
 */
package com.baidu.tuan.business.message;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class SettingsClickListener implements View.OnClickListener {
    final MyMessageFragment fragment;

    SettingsClickListener(MyMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 开启通知
        ActionLogManager.getInstance().logActionValue("page_message/open_notification", 1, 0.0);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI has the form package:<this app's package name>, which selects the app whose
        // details are shown.
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
