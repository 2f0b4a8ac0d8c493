package com.baidu.newbridge.activity;

import android.view.View;

/**
 * The attach button: opens the panel of attachments under the input, or closes it when open.
 */
class ToggleVisibilityClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ToggleVisibilityClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.panelLayout.isShown() && activity.inputExtPanel.isShown()) {
            activity.hideInput();
            return;
        }
        activity.emojiPanel.setVisibility(View.GONE);
        activity.quickResponsePanel.setVisibility(View.GONE);
        activity.hideInputDelayed();
    }
}
