/*
 * Supplies a ViewPager with one PhotoView per URL. Each page is built, added to the container and
 * starts loading its image when the pager asks for it, and is removed when the pager drops it.
 */
package com.baidu.tuan.businesslib.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.businesslib.image.PhotoView;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable image per page, loaded from its URL.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        // A non-null list is kept by reference, not copied; getCount and instantiateItem read it
        // live.
        this.urls = urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(context);
        // Added at full size before loading starts, so the PhotoView can size its base matrix once
        // it is laid out and the drawable arrives.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoaderHelper.getInstance().display(urls.get(position), view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
