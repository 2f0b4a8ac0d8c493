package com.baidu.newbridge.view.baseview;

/**
 * The bottom bar of the message detail screen.
 */
public interface MessageDetailBottomScreen {

    int getLayoutId();

    Object getUiScreen();
}
