/*
 * On an input mode change, a false mode hides the input and then opens the voice fragment, in that
 * order; a true mode is ignored.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.view.component.InputView;

/**
 * 打字或语音输入模式监听器
 */
class ChatInputModeListener implements InputView.OnInputModeChangedListener {
    final ChatActivity activity;
    ChatInputModeListener(ChatActivity activity){this.activity=activity;}

    @Override
    public void onChanged(boolean mode) {
        // 判断是否输入发生变化
        if (!mode) {
            activity.hideInput();
            activity.showVoiceFragment();
        }
    }
}
