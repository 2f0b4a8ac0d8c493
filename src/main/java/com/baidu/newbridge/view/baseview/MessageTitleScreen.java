package com.baidu.newbridge.view.baseview;

/**
 * A screen's title bar.
 */
public interface MessageTitleScreen {

    int getLayoutId();

    Object getUiScreen();
}
