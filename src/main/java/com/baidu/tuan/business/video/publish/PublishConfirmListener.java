/*
 * Positive-button handler of the publish confirmation dialog. It hands control to
 * publishWithNetworkCheck, which either starts the upload or first asks about a non-Wi-Fi network.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class PublishConfirmListener implements DialogInterface.OnClickListener{

    final VideoPublishFragment fragment;

    PublishConfirmListener(VideoPublishFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.publishWithNetworkCheck();
    }
}
