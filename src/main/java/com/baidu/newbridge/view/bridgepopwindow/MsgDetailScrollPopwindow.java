/*
 * Pop-up window that inflates the popload layout at the width and height held in the base class,
 * with no animation style set here. Its setup hooks are empty, and getUiScreen returns the window
 * itself rather than a content view.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class MsgDetailScrollPopwindow extends BasePopWindow {
    public MsgDetailScrollPopwindow(Activity context) {
        super(context);
        setWidth(mWidth);
        setHeight(mHight);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.popload;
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
        return this;
    }
}
