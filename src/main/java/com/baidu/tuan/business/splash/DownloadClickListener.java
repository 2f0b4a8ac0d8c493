package com.baidu.tuan.business.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the download page of the genuine app named in the warning, and closes the splash without
 * entering the app.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    DownloadClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
