package com.baidu.newbridge.view.baseview;

/**
 * A screen built from one layout in steps: header, content, footer.
 */
public interface PrepareView {

    int getLayoutId();

    Object getUiScreen();

    void prepareHeaderView();

    void prepareContentView();

    void prepareFooterView();
}
