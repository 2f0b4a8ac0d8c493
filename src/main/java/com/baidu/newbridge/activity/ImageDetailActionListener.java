/*
 * Click handler that saves the current image; any exception from saving is caught and only
 * printed, so a failed save does not propagate out of the click.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class ImageDetailActionListener implements View.OnClickListener {
	final ImageDetailActivity imageDetailActivity;
	ImageDetailActionListener(ImageDetailActivity imageDetailActivity) {
		this.imageDetailActivity = imageDetailActivity;
	}
	@Override
	public void onClick(View v) {
		try {
			imageDetailActivity.saveImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
