/*
 * Click listener that finishes the pager's hosting activity, so tapping an image closes the
 * viewer.
 */
package com.baidu.newbridge.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImagePagerAdapter pagerAdapter;

    ImageClickListener(ImagePagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    public void onClick(View v) {
        this.pagerAdapter.activity.finish();
    }
}
