/*
 * Returns the view's direct parent if it is a ListView or ScrollView. Higher ancestors are not
 * searched, and any other parent, or no parent, gives null.
 */
package com.baidu.newbridge.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollUtils {

    public static ViewGroup getScrollParent(View child) {
        ViewGroup scrollParent = null;
        ViewParent parent = child.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView instanceof ListView || parentView instanceof ScrollView) {
                scrollParent = (ViewGroup) parent;
            }
        }
        return scrollParent;
    }
}
