package com.baidu.newbridge.view.component;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	
	private static float mMINSCALE = 0.85f; //默认最小缩放
	private static float mMINALPHA = 0.5f; //默认最小透明度

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View page, float position) {
		int viewPagerW = page.getWidth();
		int viewPagerH = page.getHeight();
        // Pages within one page width of the centre shrink to no less than 0.85 scale and fade to
        // no less than 0.5 alpha. Pages further out are hidden.
        if (position < -1) { // [-Infinity,-1)  
            // This page is way off-screen to the left.  
            page.setAlpha(0);  
        
        } else if (position <= 1) { // [-1,1]  
            // Modify the default slide transition to shrink the page as well 
            float scaleFactor = Math.max(mMINSCALE, 1 - Math.abs(position)); 
            // Scale reaches its floor at |position| 0.15. Alpha maps the scale range 0.85–1 onto
            // 0.5–1, so position 0.1 gives scale 0.9 and alpha about 0.67.
            float verticalMargin = viewPagerH * (1 - scaleFactor) / 2; 
            float horizontalMargin = viewPagerW * (1 - scaleFactor) / 2; 
            //调整两侧间距
            if (position < 0) { 
                // Shifting by the margins freed by scaling pulls the page back toward the centre.
                // A 1000x1600 page at scale 0.85 has margins 75 and 120, so it moves 75 - 60 = 15
                // px.
                page.setTranslationX(horizontalMargin - verticalMargin / 2); 
            } else { 
                page.setTranslationX(-horizontalMargin + verticalMargin / 2); 
            } 
            
            // Scale the page down (between mMINSCALE and 1) 
            page.setScaleX(scaleFactor); 
            page.setScaleY(scaleFactor); 
            
            // Fade the page relative to its size. （按公式求出透明度）
            page.setAlpha(mMINALPHA + (((scaleFactor - mMINSCALE) / (1 - mMINSCALE)) * (1 - mMINALPHA)));
            
        } else { // (1,+Infinity]  
            // This page is way off-screen to the right.  
            page.setAlpha(0);
        }  
	}

}
