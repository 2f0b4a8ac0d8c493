/*
 * Opens the preview screen for the fragment's video when the cover area is clicked.
 */
package com.baidu.tuan.business.video.publish;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.video.preview.VideoPreviewFragment;

class CoverClickListener implements View.OnClickListener {
    final CoverLayoutRunnable parent;

    CoverClickListener(CoverLayoutRunnable coverLayoutRunnable) {
        parent = coverLayoutRunnable;
    }

    @Override
    public void onClick(View v) {
        // Sets the info's source to -2 before building the intent. A null info is passed to
        // buildIntent as is, and nothing starts if no intent comes back.
        if (parent.fragment.videoInfo != null)
            parent.fragment.videoInfo.source = -2;
        Intent intent = VideoPreviewFragment.buildIntent(parent.fragment.videoInfo);
        if (intent != null)
            parent.fragment.startActivity(intent);
    }
}
