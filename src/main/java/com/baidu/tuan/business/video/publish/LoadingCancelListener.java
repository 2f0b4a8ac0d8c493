/*
 * When the loading dialog for the price status request is cancelled, this cancels that pending
 * request through the presenter.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final PublishCallback parent;

    LoadingCancelListener(PublishCallback poiPrice) {
        parent = poiPrice;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.publisher.cancelRequest(parent.publisher.poiPriceRequest);
    }
}
