/*
 * Finishes the screen after a successful publish. It closes the loading dialog, shows a success
 * toast, announces the upload by system broadcast and by an EventBus event, and then finishes the
 * activity.
 */
package com.baidu.tuan.business.video.publish;

import android.content.Intent;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.publish.holder.PublishSuccessEvent;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

class PublishSuccessRunnable implements Runnable {
    final VideoPublishFragment fragment;

    PublishSuccessRunnable(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
        ToastUtils.showCenterToastText(fragment.getString(R.string.video_publish_success));
        // announce the successful upload
        Intent intent = new Intent();
        intent.setAction("com.nuomi.merchant.broadcast.video_upload_success");
        fragment.getActivity().sendBroadcast(intent);
        EventBus.getDefault().post(new PublishSuccessEvent());
        // Finishing comes last because the broadcast above is sent through getActivity().
        fragment.finishActivity();
    }
}
