/*
 * Zoom-in animation callback for the image viewer that ignores the start and cancel events and
 * shows the title temporarily only after the animation ends.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.view.zoominanimation.ZoomActivityHelper;

class ImageDetailZoomCallback implements ZoomActivityHelper.AnimationCallback {
	final ImageDetailActivity imageDetailActivity;

	ImageDetailZoomCallback(ImageDetailActivity imageDetailActivity) {
		this.imageDetailActivity = imageDetailActivity;
	}

	@Override
	public void animaitonStart() {
	}

	@Override
	public void animationCancel() {
	}

	@Override
	public void animationEnd() {
		imageDetailActivity.showTitleTemporarily();
	}
}
