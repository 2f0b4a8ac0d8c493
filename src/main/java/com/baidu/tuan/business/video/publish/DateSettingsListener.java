/*
 * A dialog button handler that starts the system date and time settings screen through the
 * fragment. It does not dismiss the dialog itself.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DateSettingsListener implements DialogInterface.OnClickListener {
    final VideoPublishFragment fragment;

    DateSettingsListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        fragment.startActivity(intent);
    }
}
