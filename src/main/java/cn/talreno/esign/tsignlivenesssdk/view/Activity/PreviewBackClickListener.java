/*
 * BaseActivity.bindViews attaches it to the title bar's back image, so that click acts like the
 * back key.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;

/**
 * The title bar's back button.
 */
class PreviewBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PreviewBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
