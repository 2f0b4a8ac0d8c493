/*
 * Click handler that sets the chat activity's panel layout to GONE, so the panel is hidden and
 * takes no space in the layout.
 */
package com.baidu.newbridge.activity;

import android.view.View;

/**
 * 关闭扩展面板点击监听器
 */
class ChatCloseOverlayClickListener implements View.OnClickListener {
    final ChatActivity activity;
    ChatCloseOverlayClickListener(ChatActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        activity.panelLayout.setVisibility(View.GONE);
    }
}
