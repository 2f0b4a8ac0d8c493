/*
 * Click handler that closes the average-price dialog it was built with; it keeps only that dialog
 * and does nothing else.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class AvgPriceDismissListener implements View.OnClickListener{

    final VideoPublishBizAvgPriceDialog dialog;

    AvgPriceDismissListener(VideoPublishBizAvgPriceDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
