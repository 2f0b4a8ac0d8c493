/*
 * Handles both outcomes of a request whose success value becomes the activity's ossPath. The
 * overridden a methods cast to i and j and forward to typed overloads. A failure posts
 * WaitFaceUploadErrorRunnable. A success stores request.c() in ossPath and posts
 * WaitFaceRefreshRunnable, which starts the photo compare.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

class WaitFaceUploadListener implements a_2 {
    final WaitFaceAllCompareActivity activity;

    WaitFaceUploadListener(WaitFaceAllCompareActivity outerInstance) {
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
        this.activity.runOnUiThread(new WaitFaceUploadErrorRunnable(this, error, response));
    }

    public void a(i request, j result) {
        // ossPath is written before the runnable is posted, so it is already set when
        // startPhotoCompare runs.
        this.activity.ossPath = request.c();
        this.activity.runOnUiThread(new WaitFaceRefreshRunnable(this));
    }
}
