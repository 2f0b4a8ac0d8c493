package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * HeaderViewCache 的接口
 */
public interface HeaderViewProvider
{
    /**
     * 获取 adapterPosition 位置对应的 ViewHolder 的 ItemView.
     *
     * Creates or reuses the {@link View} for the specified item of the data set.
     *
     * @param list            The RecyclerView that the header is being displayed in.
     * @param adapterPosition The position that the header will occur at.
     * @return The header {@link View} at the specified position.
     */
    View getHeaderView(RecyclerView list, int adapterPosition);

    /**
     * Clears the cache of {@link View}s.  {@link #getHeaderView} should return fresh views after
     * calling this callback.
     */
    void clearCache();
}
