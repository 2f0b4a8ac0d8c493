/*
 * Updates the gallery's index label when a page is selected. It shows the one-based page number
 * over the value given at construction: page 2 with 5 stored shows 3/5. Scroll callbacks are
 * ignored.
 */
package com.baidu.tuan.business.newcomment;

import android.support.v4.view.ViewPager;

class GalleryPageIndicatorListener implements ViewPager.OnPageChangeListener {
    final CommentGalleryFragment fragment;
    final int position;

    GalleryPageIndicatorListener(CommentGalleryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        this.fragment.indexView.setText(String.valueOf(page + 1) + "/" + this.position);
    }
}
