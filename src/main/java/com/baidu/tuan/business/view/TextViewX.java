/*
 * TextView that attaches a TextChangeWatcher, given this view, from each constructor. It can also
 * report whether its text is wider than the space between its horizontal paddings.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewX extends TextView {

    public TextViewX(Context context) {
        super(context);
        addWatcher();
    }

    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public TextViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWatcher();
    }

    /**
     * Measures the whole text as a single line, ignoring wrapping. Before layout, getWidth() is 0,
     * so the available width is zero or negative and any text with a positive width counts as
     * overflowing.
     */
    final boolean isTextOverflow() {
        Paint paint = getPaint();
        float textWidth = paint.measureText(getText().toString());
        int availableWidth = getAvailableWidth();
        if (textWidth > availableWidth) {
            return true;
        }
        return false;
    }

    private void addWatcher() {
        addTextChangedListener(new TextChangeWatcher(this));
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
