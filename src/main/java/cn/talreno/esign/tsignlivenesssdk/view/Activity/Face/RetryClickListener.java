package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

/**
 * handle listener and retry the photo compare logic
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    /**
     * the active activity
     */
    final WaitFaceAllCompareActivity activity;


    RetryClickListener(WaitFaceAllCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Re-runs the whole dispatch in applyTheme, which checks the OSS key, service id and file
        // path again, not just the failed upload.
        this.activity.applyTheme();
    }
}
