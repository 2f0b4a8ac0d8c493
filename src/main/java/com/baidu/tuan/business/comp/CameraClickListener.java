/*
 * Closes the page of the given CameraFragment on every click of the view it is attached to.
 */
package com.baidu.tuan.business.comp;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    private final CameraFragment fragment;

    CameraClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
