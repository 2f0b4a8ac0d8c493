/*
 * Handles both outcomes of a request for WaitFaceAllCompareActivity. The overridden a methods cast
 * to i and j and forward to typed overloads. A failure posts WaitFaceFailRunnable to show the
 * network error dialog. A success stores request.c() as verifyToken and posts
 * WaitFaceSuccessRunnable, which calls submitResult.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

class WaitFaceCompareCallback implements a_2 {
    final WaitFaceAllCompareActivity activity;

    WaitFaceCompareCallback(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void a(f request, b_2 error, d_2 response) {
        // The request must be an i, or this cast throws ClassCastException.
        a((i) request, error, response);
    }

    @Override
    public void a(f request, g result) {
        a((i) request, (j) result);
    }

    public void a(i request, b_2 error, d_2 response) {
        // Both outcomes move to the UI thread with runOnUiThread, because dialogs and activity
        // calls belong there.
        this.activity.runOnUiThread(new WaitFaceFailRunnable(this, error, response));
    }

    public void a(i request, j result) {
        // verifyToken is written on the calling thread before the UI-thread runnable is posted.
        this.activity.verifyToken = request.c();
        this.activity.runOnUiThread(new WaitFaceSuccessRunnable(this));
    }
}
