/*
 * Click listener that hides the ad view by calling its hide method.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class HomeAdNextClickListener implements View.OnClickListener {
    final HomeAdXView owner;

    HomeAdNextClickListener(HomeAdXView homeadxview) {
        owner = homeadxview;
    }

    @Override
    public void onClick(View view) {
        owner.hide();
    }
}
