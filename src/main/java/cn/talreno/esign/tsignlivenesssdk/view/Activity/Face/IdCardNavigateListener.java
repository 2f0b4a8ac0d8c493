/*
 * Moves from the intro screen to ID-card capture, closing what came before.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.Intent;
import android.view.View;

import cn.talreno.esign.tsignlivenesssdk.util.ActivityUtil;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.IdCardAutoActivity;

/**
 * ID card navigate listener
 */

class IdCardNavigateListener implements View.OnClickListener {
    /**
     * the face step1 activity
     */
    final FaceStep1Activity activity;

    IdCardNavigateListener(FaceStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new activity is started before anything finishes, so the task never has no activity
        // on screen.
        Intent intent = new Intent(activity, IdCardAutoActivity.class);
        this.activity.startActivity(intent);
        // finishAll is called before finishing this screen explicitly.
        ActivityUtil.finishAll(activity);
        activity.finish();

    }
}
