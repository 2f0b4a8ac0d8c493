package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class HandlerPopWindow extends BasePopWindow {

    /**
     * The window uses the inherited mWidth and mHight and slides in with the bottom-to-top
     * animation.
     */
    public HandlerPopWindow(Activity context) {
        super(context);
        setWidth(mWidth);
        setHeight(mHight);
        setAnimationStyle(R.style.AnimationMsgDetailBottomToTop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_bottom_popwindow;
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
        // This returns the inflated content view, not the window itself.
        return conentView;
    }
}
