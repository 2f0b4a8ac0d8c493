/*
 * Serves the names of a WheelData list as wheel rows; a null list counts as empty.
 */
package com.baidu.ecom.paymodule.base.widget.wheelview;

import java.util.List;

/**
 * Wheel rows from WheelData: each shows its name.
 */
public class MyWheelAdapter implements WheelAdapter {
    private final List<WheelData> items;

    public MyWheelAdapter(List<WheelData> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return items.get(index).getName();
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String name = getItem(i);
            // Null names count as length 0, so the result is the longest name's length, or 0 when
            // there are no items.
            max = Math.max(max, name == null ? 0 : name.length());
        }
        return max;
    }
}
