/*
 * Pager adapter that shows one zoomable TouchImageView per URL. Each page is inflated from
 * chat_image_detail_item and filled through the shared ImageLoader. Tapping an image finishes the
 * hosting activity through ImageClickListener.
 */
package com.baidu.newbridge.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.TouchImageView;
import com.baidu.newbridge.view.imageloader.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{
	
	private LayoutInflater inflater;
	
	private List<String> imageUrls;
	
	/**
	 * Package-visible so that ImageClickListener can finish this activity.
	 */
	Activity activity;
	
	public ImagePagerAdapter(Activity activity, List<String> imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}
	
	public String getImageUrl(int position) {
		// A null list, or a position at or past the end, returns null instead of throwing.
		if(imageUrls == null || imageUrls.size() <= position){
			return null;
		}
		return imageUrls.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Both this and isViewFromObject cast the page object to RelativeLayout, so the root of
		// chat_image_detail_item must be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return this.imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {  
		// The inflater is fetched from the activity again for every page.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View imageLayout = inflater.inflate(R.layout.chat_image_detail_item, container,
                false);
        TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.imgDisplay);
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
        imageView.setOnClickListener(new ImageClickListener(this));

        ((ViewPager) container).addView(imageLayout);
        return imageLayout;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (RelativeLayout) object;
	}

	
	

}
