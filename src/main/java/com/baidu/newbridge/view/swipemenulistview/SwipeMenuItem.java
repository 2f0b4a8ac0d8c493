/*
 * Holds one menu button's title and width; the swipe list draws each item as a text button that is
 * this many pixels wide.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;

/**
 * A button of a row's swipe menu.
 */
public class SwipeMenuItem {

    private final Context context;

    /**
     * Defaults to 0, which gives a button of no width.
     */
    private int width;

    private String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
