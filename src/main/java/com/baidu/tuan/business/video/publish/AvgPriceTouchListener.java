/*
 * Shows the price field's cursor when a finger goes down on it; returning false leaves the event
 * unconsumed, so the field still handles the touch as usual.
 */
package com.baidu.tuan.business.video.publish;

import android.view.MotionEvent;
import android.view.View;

class AvgPriceTouchListener implements View.OnTouchListener {
    final VideoPublishBizAvgPriceDialog dialog;

    AvgPriceTouchListener(VideoPublishBizAvgPriceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.priceInput.setCursorVisible(true);
        }
        return false;
    }
}
