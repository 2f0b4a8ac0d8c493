/*
 * Horizontal row of option TextViews that fill equal shares of the width, one per string given to
 * setOptions. The first option starts selected and is recorded as selectedOption. Each option gets
 * a RadioSelectorClickListener holding this view.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

/**
 * 单选选择View
 */
public class RadioSelectorView extends LinearLayout {

    /**
     * Package-visible; it holds "" until setOptions marks the first option selected.
     */
    String selectedOption;
    View selectedView;

    public RadioSelectorView(Context context) {
        super(context);
        initView();
    }


    public RadioSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A placeholder view, so selectedView is not null before any options exist.
        selectedView = new View(getContext());
        selectedOption = "";
    }


    public void setOptions(String[] options) {
        // A null or empty array adds nothing and leaves selectedOption as "".
        if (options != null && options.length > 0) {

            int spaceMargin = (int) getContext().getResources().getDimension(R.dimen.view_margin_xx);

            for (int i = 0; i < options.length; i++) {
                TextView radioOption = new TextView(getContext());
                LinearLayout.LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // With width WRAP_CONTENT and weight 1, each option gets its text width plus an
                // equal share of the leftover space.
                params.weight = 1;
                if (i == 0) {
                    radioOption.setSelected(true);
                    selectedView = radioOption;
                    selectedOption = options[i];
                }
                
                // Only gaps between options get the right margin, so the last option ends flush
                // with the row.
                if(i != options.length-1){
                    params.setMargins(0, 0, spaceMargin, 0);
                }
                
                radioOption.setLayoutParams(params);
                radioOption.setText(options[i]);
                radioOption.setTextColor(getContext().getResources().getColorStateList(R.color.text_black_main_selector));
                radioOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                                        .getDimensionPixelOffset(R.dimen.text_size_xxx));
                radioOption.setBackgroundResource(R.drawable.more_feedback_selector);
                radioOption.setPadding(spaceMargin, spaceMargin, spaceMargin, spaceMargin);
                radioOption.setGravity(Gravity.CENTER);
                radioOption.setOnClickListener(new RadioSelectorClickListener(this));
                addView(radioOption);
            }
        }
    }


    public String getSelectedOption() {
        return selectedOption;
    }
}
