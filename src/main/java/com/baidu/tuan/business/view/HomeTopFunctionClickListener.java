/*
 * Click listener bound to one function item at construction. Every click on its view hands that
 * same item to HomeTopView.handleFuncClick.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class HomeTopFunctionClickListener implements View.OnClickListener {
    final HomeTopView view;
    final FunctionScrollView.FunctionItem tag;

    HomeTopFunctionClickListener(HomeTopView homeTopView, FunctionScrollView.FunctionItem functionItem) {
        this.view = homeTopView;
        this.tag = functionItem;
    }

    public void onClick(View v) {
        this.view.handleFuncClick(this.tag);
    }
}
