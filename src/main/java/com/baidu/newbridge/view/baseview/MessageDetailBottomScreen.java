package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.view.component.MsgDetailBottomView;

/**
 * The bottom bar of the message detail screen: an icon and title on the left, a text in the
 * centre and an icon on the right, the last two clickable.
 */
public interface MessageDetailBottomScreen {

    int getLayoutId();

    Object getUiScreen();

    void addCenterClicklistener(MsgDetailBottomView.OnItemClickListener listener);

    void addCenterText(String str);

    void addLeftImageTag(int resId);

    void addLeftTitle(String title);

    void addRightClicklistener(MsgDetailBottomView.OnItemClickListener listener);

    void addRightImageTag(int resId);
}
