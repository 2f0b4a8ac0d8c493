/*
 * Reads the orientation and reverse-layout flag from the RecyclerView's current
 * LinearLayoutManager. The type is checked on every call, so a replaced layout manager is picked
 * up.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearOrientationProvider implements OrientationProvider
{
    private void ensureLinearLayout(RecyclerView.LayoutManager layoutManager)
    {
        // A null layout manager also fails the instanceof test, so both methods throw
        // IllegalStateException for it, as for any non-linear manager.
        if (!(layoutManager instanceof LinearLayoutManager))
        {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a " +
                                                    "LinearLayoutManager.");
        }
    }

    @Override
    public int getOrientation2(RecyclerView list)
    {
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        ensureLinearLayout(layoutManager);
        return ((LinearLayoutManager)layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView list)
    {
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        ensureLinearLayout(layoutManager);
        return ((LinearLayoutManager)layoutManager).getReverseLayout();
    }
}
