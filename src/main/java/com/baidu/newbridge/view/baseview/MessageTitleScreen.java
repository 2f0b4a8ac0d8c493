package com.baidu.newbridge.view.baseview;

import android.view.View;

/**
 * A screen's title bar: a title or icon on each side, and their click listeners.
 */
public interface MessageTitleScreen {

    int getLayoutId();

    Object getUiScreen();

    void addLeftImageTag(int resourcedId);

    void addLeftTitle(String leftTitle);

    void addRightImageTag(int resourcedId);

    void addRightTitle(String rightTitle);

    void setLeftImgListener(View.OnClickListener listener);

    void setLeftLayoutListener(View.OnClickListener listener);

    void setRightImgListener(View.OnClickListener listener);

    void setRightLayoutListener(View.OnClickListener listener);
}
