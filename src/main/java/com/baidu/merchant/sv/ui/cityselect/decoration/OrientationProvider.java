package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider
{
    /**
     * Callers compare the returned value with the VERTICAL constant of OrientationHelper or
     * LinearLayoutManager.
     */
    int getOrientation2(RecyclerView list);
    /**
     * Return true if the layout is ordered from the bottom up.
     *
     * @param recyclerView The RecyclerView that the header is being displayed in.
     * @return true if the layout is ordered from the bottom up.
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}
