/*
 * Sends a click on the view it is attached to straight into the fragment's publish check and keeps
 * no state of its own.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final VideoPublishFragment fragment;

    ActionClickListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.checkAndPublish();
    }
}
