/*
 * Replaces one view in its parent with other views at the same child position. The parent, index
 * and layout params are captured on the first swap rather than in the constructor, so the original
 * view may be attached after construction.
 */
package com.baidu.tuan.businesslib.widget.loadstatus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class ViewSwitcherImpl implements ViewSwitcher {
    private View original;
    private View currentView;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private int index;

    public ViewSwitcherImpl(View origin) {
        this.original = origin;
    }

    private void captureLayout() {
        layoutParams = original.getLayoutParams();
        if (original.getParent() != null) {
            parent = (ViewGroup) original.getParent();
        } else {
            // A view with no parent falls back to the root's android.R.id.content container.
            parent = (ViewGroup) original.getRootView().findViewById(
                    android.R.id.content);
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (original == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = original;
    }

    @Override
    public View inflate2(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(original.getContext());
        // Inflating with no root gives a view with no parent and no parent layout params, so
        // swapTo reuses the original view's params.
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void restore() {
        swapTo(original);
    }

    @Override
    public void swapTo(View v) {
        if (parent == null) {
            captureLayout();
        }

        currentView = v;

        // The view is already in the slot, so nothing changes. Calling restore before any swap
        // also returns here.
        if (parent.getChildAt(index) == v) {
            return;
        }

        // This local parent shadows the field: it is v's current parent, which must release v
        // before v can be added.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }

        this.parent.removeViewAt(index);
        // Example: the original is child 2 of four. showLoading puts the loading page at index 2
        // with the original's params, and restore puts the original back there.
        this.parent.addView(v, index, layoutParams);
    }
}
