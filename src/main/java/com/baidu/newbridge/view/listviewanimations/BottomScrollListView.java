package com.baidu.newbridge.view.listviewanimations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list shown inside a scroll view: it takes the height of all its rows.
 */
public class BottomScrollListView extends ListView {

    public BottomScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
