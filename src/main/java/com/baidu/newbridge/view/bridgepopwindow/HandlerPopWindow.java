/*
 * Pop-up window that inflates the msg_detail_bottom_popwindow layout at the width and height held
 * in the base class, and shows with a bottom-to-top animation style. All its setup hooks are
 * empty, so it shows only that layout. getUiScreen returns the base class's content view.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class HandlerPopWindow extends BasePopWindow {

    public HandlerPopWindow(Activity context) {
        super(context);
        setWidth(mWidth);
        setHeight(mHight);
        setAnimationStyle(AppResources.StyleRes.AnimationMsgDetailBottomToTop);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.msg_detail_bottom_popwindow;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public Object getUiScreen() {
        return conentView;
    }
}
