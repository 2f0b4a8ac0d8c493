/*
 * Makes a GridView measure tall enough for all of its rows, so it can sit inside a scrolling
 * parent without scrolling on its own. Only the height spec is replaced; the width spec passes
 * through unchanged.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in the bits a MeasureSpec keeps for
     * size. With AT_MOST, the GridView may report the full height of all its rows instead of
     * clipping to the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row is shown inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
