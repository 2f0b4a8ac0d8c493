/*
 * An ArrayAdapter whose rows come from the abstract getItemView, which gets the position's item
 * directly. Both addAll overloads ignore null or empty input and only call the superclass when
 * there is something to add.
 */
package com.baidu.tuan.business.view.pulltorefresh.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;

/**
 * 刷新控件的Adapter
 */
public abstract class ListViewAdapter<T> extends ArrayAdapter<T> {

    /**
     * Resource id 0 is enough because getView never inflates a layout itself; getItemView builds
     * each row.
     */
    public ListViewAdapter(Context context) {
        super(context, 0);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, T item);

    @SuppressLint("NewApi")
    @Override
    public void addAll(@SuppressWarnings("hiding")
    Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        super.addAll(collection);
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(@SuppressWarnings("hiding")
    T... items) {
        if (items == null || items.length == 0) {
            return;
        }
        super.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem(position) is looked up here so implementations get the row's data without
        // fetching it.
        return getItemView(position, convertView, parent, getItem(position));
    }
}
