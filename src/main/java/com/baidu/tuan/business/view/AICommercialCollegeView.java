/*
 * A vertical container to which callers append item views and divider lines, in call order.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nuomi.merchant.R;

public class AICommercialCollegeView extends LinearLayout {
    public AICommercialCollegeView(Context context) {
        this(context, null);
    }

    public AICommercialCollegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends a line that spans the full width less a left margin of offset pixels. Its height
     * comes from the divider_line dimension, and it goes after any existing children.
     */
    public void addDivider(int offset) {
        // 添加分隔线
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.divider_line));
        lineParams.setMargins(offset, 0, 0, 0);
        line.setLayoutParams(lineParams);
        addView(line);
    }

    public void addItemView(View v){
        addView(v);
    }
}
