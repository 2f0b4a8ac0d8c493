/*
 * Tapping any gallery item closes the gallery page through the fragment, whatever the view or
 * position.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.businesslib.gallery.GalleryViewPager;

class GalleryItemClickListener implements GalleryViewPager.OnItemClickListener {
    final CommentGalleryFragment fragment;

    GalleryItemClickListener(CommentGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.fragment.closePage();
    }
}
