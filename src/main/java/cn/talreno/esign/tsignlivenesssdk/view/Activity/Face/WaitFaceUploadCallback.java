/*
 * Handles both outcomes of a request whose success value, request.c(), becomes the activity's
 * idCardOssKey. The overridden a methods cast to i and j and forward to typed overloads. A failure
 * posts WaitFaceErrorRunnable to show the network error dialog. A success logs the key and posts
 * OssKeyUploadRunnable, which stores the key and calls submitVerify.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.util.Log;

import cn.talreno.esign.tsignlivenesssdk.view.Activity.IdCardAutoActivity;
import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

class WaitFaceUploadCallback implements a_2 {
    final WaitFaceAllCompareActivity activity;

    WaitFaceUploadCallback(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void a(f request, b_2 error, d_2 response) {
        a((i) request, error, response);
    }

    @Override
    public void a(f request, g result) {
        a((i) request, (j) result);
    }

    public void a(i request, b_2 error, d_2 response) {
        this.activity.runOnUiThread(new WaitFaceErrorRunnable(this, error, response));
    }

    public void a(i request, j result) {
        String ossKey = request.c();
        // The tag is the simple class name plus a suffix, giving IdCardAutoActivity:devuser, which
        // can be used to filter logcat.
        Log.d(IdCardAutoActivity.class.getSimpleName() + ":devuser", "SendSignPicToOSS    osskey=" + ossKey);
        // The key travels inside the runnable and is only written to the activity on the UI
        // thread.
        this.activity.runOnUiThread(new OssKeyUploadRunnable(this, ossKey));
    }
}
