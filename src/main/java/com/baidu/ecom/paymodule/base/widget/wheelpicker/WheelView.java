/*
 * Adapts NumberPicker to a wheel of text rows: setTexts maps n texts to values 0 to n-1, and the
 * current item is the picker value. Wrapping and view height follow the cyclic, itemHeight and
 * visibleItems fields.
 */
package com.baidu.ecom.paymodule.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * A scrolling wheel of texts (Android's NumberPicker): the adapter gives the rows, the current
 * item is the row in the middle.
 */
public class WheelView extends NumberPicker {
    private boolean cyclic = true;
    private int itemHeight;
    private int visibleItems;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setTexts(adapter.getItemTexts());
    }

    /**
     * Replaces the rows; the first row becomes current.
     */
    protected void setTexts(String[] texts) {
        // Old texts are cleared before the range changes, so the picker never pairs a new range
        // with an older array of another length.
        setDisplayedValues(null);
        setMinValue(0);
        // Five texts give values 0 to 4. No texts give the single value 0 with no text, so the
        // plain number shows.
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length == 0 ? null : texts);
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        applyHeight();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        applyHeight();
    }

    private void applyHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Applied only when both values are positive and the view has layout params, e.g. 40 px
        // rows times 5 rows give 200 px. Until then the setters only store their value.
        if (params != null && itemHeight > 0 && visibleItems > 0) {
            params.height = itemHeight * visibleItems;
            setLayoutParams(params);
        }
    }

    public void setCurrentItem(int index) {
        // Indexes outside the range are ignored, and the current item stays.
        if (index >= getMinValue() && index <= getMaxValue()) {
            setValue(index);
        }
    }

    public int getCurrentItem() {
        return getValue();
    }
}
