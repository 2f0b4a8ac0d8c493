/*
 * Keyboard click callback whose onKeyboardClick ignores the show flag and does nothing.
 */
package com.baidu.tuan.business.view;

class HomeTopViewStateCallback implements HomeTopView.KeyboardClickListener {
    final HomeTopView view;

    HomeTopViewStateCallback(HomeTopView homeTopView) {
        this.view = homeTopView;
    }

    public void onKeyboardClick(boolean show) {
    }
}
