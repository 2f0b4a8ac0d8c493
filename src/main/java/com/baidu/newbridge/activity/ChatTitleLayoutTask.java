/*
 * Runnable that sizes the mask image to full width and the input view's height. For state 10, it
 * also adds the title with a fixed suffix as the middle title.
 */
package com.baidu.newbridge.activity;

import android.widget.FrameLayout;

/**<p>异步更新布局</p>
 *
 */
class ChatTitleLayoutTask implements Runnable {
    final ChatActivity activity;
    final int state;
    ChatTitleLayoutTask(ChatActivity activity, int state){this.activity=activity;this.state=state;}

    @Override
    public void run() {
        // The height is read when the task runs, so it matches the input view's layout at that
        // moment.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, activity.inputView.getHeight());
        activity.maskImage.setLayoutParams(params);
        if (state == 10) {
            activity.titleLayout.addMiddleTitle(activity.title + "(他人接待)");
        }
    }
}
