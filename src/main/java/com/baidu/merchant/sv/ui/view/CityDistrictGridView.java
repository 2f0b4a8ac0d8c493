/*
 * A GridView that measures itself tall enough to show every row instead of scrolling.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CityDistrictGridView extends GridView{

    public CityDistrictGridView(Context context) {
        super(context);
    }

    public CityDistrictGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityDistrictGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is the
        // maximum shifted right by two. AT_MOST with that size lets the grid take its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
