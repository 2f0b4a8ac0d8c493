/*
 * Runs the recognizer setup of the preview activity's scan SDK on a background thread, then
 * reports a nonzero result to the user on the UI thread.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Loads the ID-card recognizer off the UI thread; scanning can start once it is ready.
 */
class IdCardScanTask extends AsyncTask<Void, Void, Integer> {
    final IdCardPreviewActivity activity;

    IdCardScanTask(IdCardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return this.activity.scanSdk.initRecognizer(this.activity.getApplicationContext());
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Zero is success; any other code is logged and reported, and nothing else here reacts to
        // it.
        if (result != 0) {
            Log.e(IdCardPreviewActivity.class.getSimpleName(), "recognizer init failed: " + result);
            this.activity.showMessage("身份证识别初始化失败");
        }
    }
}
