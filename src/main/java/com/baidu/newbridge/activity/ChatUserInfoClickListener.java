/*
 * On click, builds a popup for the activity's current visitor, stores it in userInfoPopWindow, and
 * drops it below the title bar view.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.popwindow.UserInfoPopWindow;

/**
 * 用户信息展开点击事件
 */
class ChatUserInfoClickListener implements View.OnClickListener {
    final ChatActivity activity;
    ChatUserInfoClickListener(ChatActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        View rootView = activity.findViewById(R.id.title_bar);
        // A new popup is made on every click, and the field then points to the newest one.
        activity.userInfoPopWindow = new UserInfoPopWindow(activity, activity.getCurrentVisitor());
        activity.userInfoPopWindow.showAsDropDown(rootView);
    }
}
