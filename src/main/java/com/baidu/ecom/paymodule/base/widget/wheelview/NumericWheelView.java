/*
 * Copies every row text from a WheelAdapter into the base WheelView, so the wheel shows a
 * snapshot. Later adapter changes need another setAdapter call.
 */
package com.baidu.ecom.paymodule.base.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.ecom.paymodule.base.widget.wheelpicker.WheelView;

/**
 * A WheelView whose rows come from a WheelAdapter.
 */
public class NumericWheelView extends WheelView {

    public NumericWheelView(Context context) {
        super(context);
    }

    public NumericWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = adapter.getItem(i);
        }
        // A null item text is passed on unchanged.
        setTexts(texts);
    }
}
