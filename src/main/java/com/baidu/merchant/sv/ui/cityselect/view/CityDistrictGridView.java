/*
 * GridView that reports its full content height instead of scrolling internally, so all its rows
 * can be laid out inside another scrolling container.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CityDistrictGridView extends GridView {

    public CityDistrictGridView(Context context) {
        super(context);
    }

    public CityDistrictGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityDistrictGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits, so
        // AT_MOST with it lets the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
