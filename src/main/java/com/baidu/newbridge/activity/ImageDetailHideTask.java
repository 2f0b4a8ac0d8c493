/*
 * Runnable that fades out and hides the image title bar once the shared hintShowCount drops below
 * 1.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

class ImageDetailHideTask implements Runnable {
	final ImageDetailActivity imageDetailActivity;

	ImageDetailHideTask(ImageDetailActivity imageDetailActivity) {
		this.imageDetailActivity = imageDetailActivity;
	}

	@Override
	public void run() {
		// Each run decrements the count and hides the bar only below 1; with a count of 2, the
		// first run leaves 1 and only the second run hides it.
		imageDetailActivity.hintShowCount--;
		if (imageDetailActivity.hintShowCount < 1) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(1000);

			imageDetailActivity.titleLayout.startAnimation(alphaAnimation);
			imageDetailActivity.titleLayout.setVisibility(View.GONE);
		}
	}
}
