/*
 * Relays VideoProcessor callbacks to the edit fragment. Start, progress and finish become messages
 * on the fragment's handler. Clearing the trimmer, opening the publish page and the error toast
 * run directly inside the callback.
 */
package com.baidu.tuan.business.video.edit;

import android.os.Message;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.VideoProcessor;
import com.nuomi.merchant.R;

class FragmentTrimListener implements VideoProcessor.ProcessListener {

    final VideoEditFragment fragment;

    FragmentTrimListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.handler.sendEmptyMessage(R.id.video_trim_start);
    }

    @Override
    public void onProgress(int progress) {
        Message message = fragment.handler.obtainMessage(R.id.video_trim_progress);
        // The progress int is boxed into obj and unboxed by the handler.
        message.obj = progress;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onComplete(String outputFile) {
        // Queued in both outcomes, so the loading dialog is dismissed and next re-enabled whether
        // the trim succeeds or fails.
        fragment.handler.sendEmptyMessage(R.id.video_trim_finished);
        // 完成后清空trimmer
        fragment.resetTrimmer();
        fragment.openPublishPage(outputFile);
    }

    @Override
    public void onFailure() {
        fragment.handler.sendEmptyMessage(R.id.video_trim_finished);
        // 失败后清空trimmer
        fragment.resetTrimmer();
        ToastUtils.showBottomToastRes(R.string.video_edit_trim_error_tip);
    }
}
