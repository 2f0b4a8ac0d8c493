/*
 * LinearLayout subclass with no behavior of its own; both constructors only forward to the
 * standard superclass constructors.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeDataCardView extends LinearLayout {

    public HomeDataCardView(Context context) {
        super(context);
    }

    public HomeDataCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
