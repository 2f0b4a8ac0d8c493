/*
 * On any touch, it collapses the title hint through the fragment when the hint is visible at full
 * horizontal scale. It then returns false so the touch still reaches the view.
 */
package com.baidu.tuan.business.video.publish;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final VideoPublishFragment fragment;

    TouchDismissListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.titleEditorTip.getVisibility() == View.VISIBLE && Float.compare(fragment.titleEditorTip.getScaleX(), 1f) == 0) {
            fragment.animateTitleHint();
        }
        return false;
    }
}
