/*
 * Add-button listener that forwards each click to the indicator's addListener, and does nothing
 * when no listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {
    final ImageAddPageIndicator indicator;

    IndicatorClickListener(ImageAddPageIndicator pageIndicator) {
        this.indicator = pageIndicator;
    }

    public void onClick(View v) {
        if(this.indicator.addListener != null) {
            this.indicator.addListener.onAddClick();
        }

    }
}
