/*
 * Updates the image viewer's title when a page is selected and then shows the title temporarily;
 * scroll events are ignored.
 */
package com.baidu.newbridge.activity;

import android.support.v4.view.ViewPager;

class ImageDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageDetailActivity imageDetailActivity;

	ImageDetailPageChangeListener(ImageDetailActivity imageDetailActivity) {
		this.imageDetailActivity = imageDetailActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		if (imageDetailActivity.pagerAdapter != null) {
			// page is zero-based: index 2 of a 10-page adapter displays 3/10.
			imageDetailActivity.titleLayout.addMiddleTitle((page + 1) + "/"
					+ imageDetailActivity.pagerAdapter.getCount());
		}
		imageDetailActivity.showTitleTemporarily();
	}
}
