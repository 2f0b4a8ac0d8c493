package com.baidu.ecom.paymodule.base.widget.wheelpicker;

import android.content.Context;

/**
 * The rows of a WheelView from an array: each item shows its toString().
 *
 * @param <T> the item type
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    /**
     * @param itemResource the layout of one row; the wheel draws its rows itself, so it is not read
     */
    public ArrayWheelAdapter(Context context, int itemResource, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String[] getItemTexts() {
        String[] texts = new String[getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items[i]);
        }
        return texts;
    }
}
