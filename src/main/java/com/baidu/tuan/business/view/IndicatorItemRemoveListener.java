/*
 * Remove-button listener for one tab: it tells the pager's adapter to remove that tab's position,
 * then rebuilds the indicator's tabs.
 */
package com.baidu.tuan.business.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

class IndicatorItemRemoveListener implements View.OnClickListener {
    final ImageAddPageIndicator.TabItemView item;

    IndicatorItemRemoveListener(ImageAddPageIndicator.TabItemView tabView) {
        this.item = tabView;
    }

    public void onClick(View v) {
        PagerAdapter adapter = this.item.indicator.viewPager.getAdapter();
        // Any other adapter type, or no adapter, leaves the click without effect.
        if(adapter instanceof ImageAddPageIndicator.ImageAddAdapter) {
            ((ImageAddPageIndicator.ImageAddAdapter)adapter).onTabRemoved(this.item.getPosition());
            this.item.indicator.updateTabs();
        }

    }
}
