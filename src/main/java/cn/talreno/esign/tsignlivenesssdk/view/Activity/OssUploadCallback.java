/*
 * Adapts the two overloads of interface a_2. The failure overload forwards to onPicUploadFailed,
 * which does nothing. The success overload passes the value of the request's c() to
 * UploadSubmitRunnable on the UI thread.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.util.Log;

class OssUploadCallback implements com.b.a.a.a.a.a_2 {
    final IdCardAutoActivity activity;

    OssUploadCallback(IdCardAutoActivity idCardAutoActivity) {
        this.activity = idCardAutoActivity;
    }

    @Override
    public void a(com.b.a.a.a.d.f request, com.b.a.a.a.b_2 clientError, com.b.a.a.a.d_2 serviceError) {
        // Both overloads cast their arguments, so a request or result of any other type throws
        // ClassCastException.
        onPicUploadFailed((com.b.a.a.a.d.i) request, clientError, serviceError);
    }

    @Override
    public void a(com.b.a.a.a.d.f request, com.b.a.a.a.d.g result) {
        onPicUploaded((com.b.a.a.a.d.i) request, (com.b.a.a.a.d.j) result);
    }

    public void onPicUploadFailed(com.b.a.a.a.d.i picUploadRequest, com.b.a.a.a.b_2 clientError, com.b.a.a.a.d_2 serviceError) {
    }

    public void onPicUploaded(com.b.a.a.a.d.i picUploadRequest, com.b.a.a.a.d.j uploadResult) {
        String ossKey = picUploadRequest.c();
        Log.d(IdCardAutoActivity.class.getSimpleName() + ":kwalker", "SendSignPicToOSS    osskey=" + ossKey);

        // runOnUiThread runs the submission on the main thread, at once if the caller is already
        // on it.
        this.activity.runOnUiThread(new UploadSubmitRunnable(this, ossKey));
    }
}
