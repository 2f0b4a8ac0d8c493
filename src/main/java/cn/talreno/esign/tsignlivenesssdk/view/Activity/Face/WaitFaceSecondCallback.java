/*
 * Handles both outcomes of a second request for WaitFaceAllCompareActivity. The overridden a
 * methods cast to i and j and forward to typed overloads. A failure posts ErrorRetryRunnable with
 * the error and response. A success stores request.c() as verifyToken and posts
 * WaitFaceSecondSuccessRunnable, which calls submitResult.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

class WaitFaceSecondCallback implements a_2 {
    final WaitFaceAllCompareActivity activity;

    WaitFaceSecondCallback(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void a(f request, b_2 error, d_2 response) {
        a((i) request, error, response);
    }

    @Override
    public void a(f request, g result) {
        // The result must be a j and the request an i, or the casts throw ClassCastException.
        a((i) request, (j) result);
    }

    public void a(i request, b_2 error, d_2 response) {
        this.activity.runOnUiThread(new ErrorRetryRunnable(this, error, response));
    }

    public void a(i request, j result) {
        // verifyToken is set on the calling thread before the UI-thread runnable is posted.
        this.activity.verifyToken = request.c();
        this.activity.runOnUiThread(new WaitFaceSecondSuccessRunnable(this));
    }
}
