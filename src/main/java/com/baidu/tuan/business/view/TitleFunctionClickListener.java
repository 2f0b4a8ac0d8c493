/*
 * Click handler for title-bar function items. It reads the FunctionItem stored as the clicked
 * view's tag, logs it, then does one of three things: shows a function window, reports a keyboard
 * click, or opens the item's uri.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.newhome.animation.FunctionWindowLauncher;

class TitleFunctionClickListener implements View.OnClickListener {
    final HomeTitleView view;

    TitleFunctionClickListener(HomeTitleView homeTitleView) {
        this.view = homeTitleView;
    }

    public void onClick(View v) {
        FunctionScrollView.FunctionItem tag = (FunctionScrollView.FunctionItem)v.getTag();
        // A view without a tag is ignored and nothing is logged.
        if(tag != null) {
            // The log key joins id and strategyRef. For example, id a and strategyRef b log
            // page_home_new/top_func/a_b.
            ActionLogManager.getInstance().logActionValue("page_home_new/top_func/" + tag.id + "_" + tag.strategyRef, 1, 0.0D);
            Intent intent;
            // showWin takes priority, so a keyboardVerify item with showWin set opens the window
            // instead.
            if(tag.showWin) {
                FunctionWindowLauncher.showWindow(this.view.context, tag);
            } else if(TextUtils.equals(tag.id, "keyboardVerify")) {
                if(this.view.keyboardClickListener != null) {
                    this.view.keyboardClickListener.onKeyboardClick(true);
                }
            } else {
                intent = new Intent("android.intent.action.VIEW", tag.uri);
                if(this.view.context != null) {
                    try {
                        this.view.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
