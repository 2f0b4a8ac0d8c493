package com.baidu.newbridge.activity;

import android.view.View;

/**
 * The emoji button of the attachment panel: switches the input to text and shows the emoji panel.
 */
class TextModeClickListener implements View.OnClickListener {

    final ChatActivity activity;

    TextModeClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputView.setTextMode(true);
        activity.inputExtPanel.setVisibility(View.GONE);
        activity.quickResponsePanel.setVisibility(View.GONE);
        activity.emojiPanel.setVisibility(View.VISIBLE);
        activity.panelLayout.setVisibility(View.VISIBLE);
    }
}
