/*
 * Builds the pages of the welcome-screen auto-scrolling banner, one image per AdItem, loading each
 * icon with the shared image loader.
 */
package com.baidu.tuan.business.login;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.tuan.business.splash.ad.SplashAdResponse.AdItem;
import com.baidu.tuan.business.view.AutoScrollViewPager;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

class BannerItemFactory implements AutoScrollViewPager.PageViewProvider {
    
    final LoginWelcomeFragment fragment;
    final AdItem[] banners;
    
    BannerItemFactory(LoginWelcomeFragment loginWelcomeFragment, AdItem[] items) {
        fragment = loginWelcomeFragment;
        banners = items;
    }

    @Override
    public View getPageView(int position) {

        // A fresh view is inflated on every call and no view is reused.
        View convertView = View
                .inflate(fragment.getActivity(), R.layout.view_login_welcome_banner, null);
        
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_banner);
        // position must lie within the banners array, or the array access throws.
        ImageLoaderHelper.getInstance().display(banners[position].icon, iv);
        Log.i("AutoPager", "icon position: " + position);

        return convertView;
    }
    
}
