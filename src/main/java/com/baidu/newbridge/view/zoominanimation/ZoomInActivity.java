/*
 * An Activity base that takes its thumbnail bitmap from BitmapStorageManager and passes back
 * presses, pauses and state saving to a ZoomActivityHelper when one is set.
 */
package com.baidu.newbridge.view.zoominanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A screen that opens by zooming from the thumbnail tapped, and closes by zooming back.
 */
public class ZoomInActivity extends Activity implements BitmapStorageInterface {

    protected boolean mAnimating;

    protected ZoomActivityHelper mZoomingActivityHelper;

    @Override
    public Bitmap getBitmap() {
        return BitmapStorageManager.getCurrentBitmap();
    }

    @Override
    public void freeBitmap() {
        BitmapStorageManager.freeCurrentBitmap();
    }

    @Override
    public void onBackPressed() {
        // While the helper reports it has not finished, back runs the helper's finish instead of
        // closing the screen at once.
        if (mZoomingActivityHelper != null && !mZoomingActivityHelper.isFinished()) {
            mZoomingActivityHelper.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mZoomingActivityHelper != null) {
            mZoomingActivityHelper.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mZoomingActivityHelper != null) {
            mZoomingActivityHelper.onSaveInstanceState(outState);
        }
    }
}
