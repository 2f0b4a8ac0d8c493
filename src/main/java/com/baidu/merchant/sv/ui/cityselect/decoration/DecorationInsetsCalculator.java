package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 计算header的外边距: the space a header view keeps around itself.
 */
public class DecorationInsetsCalculator {

    /**
     * Puts the view's margins into outRect, or zeros when its layout params carry none.
     */
    public void getInsets(Rect outRect, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            outRect.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
