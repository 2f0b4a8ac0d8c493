/*
 * Applies the price chosen in the average-price dialog. It closes the dialog, stores the price on
 * the fragment and then continues with publishing.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class DialogChoiceListener implements View.OnClickListener {
    final VideoPublishFragment fragment;

    DialogChoiceListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.avgPriceDialog.dismiss();
        fragment.averagePrice = fragment.avgPriceDialog.getPrice();
        fragment.publishWithNetworkCheck();
    }
}
