/*
 * An adapter layer that puts an optional header view before the data rows and an optional footer
 * view after them. getItemCount adds one row for each view present, and getItemViewType maps
 * position 0 and the last position to two reserved types. onCreateViewHolder wraps the header or
 * footer in a plain holder. onBindViewHolder skips those rows and hands data rows to subclasses
 * with the header offset removed.
 */
package com.baidu.merchant.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用带header与footer recyclerviewAdapter
 */
public abstract class BaseHeaderAndFooterRecycleAdapter<T extends RecyclerView.ViewHolder, K> extends AbsBaseRecycleAdapter<T, K> {

    private View headerView; // header
    private View footerView; // footer
    private boolean footerEnabled;

    // 静态常量值
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Both reserved types sit at the bottom of the int range; subclass view types must avoid these
     * two values, or their rows would be treated as header or footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public BaseHeaderAndFooterRecycleAdapter(Context context) {
        super(context);
    }

    /**
     * @return 数据大小
     */
    public abstract int getDataItemCount();

    @Override
    protected int getDataSize() {
        // Counts the header but not the footer, so a header, 4 data rows and a footer give 6 - 1 =
        // 5, the position where addAllItems announces new rows, just before the footer.
        return footerView != null ? getItemCount() - 1 : getItemCount();
    }

    /**
     * 开启footer
     */
    public void enableFooter() {
        footerEnabled = true;
    }

    /**
     * Shows view as the first row, above the data rows.
     */
    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    /**
     * Drops the footer row.
     */
    public void removeFooter() {
        footerView = null;
        footerEnabled = false;
        notifyDataSetChanged();
    }

    /**
     * item个数
     */
    @Override
    public int getItemCount() {
        int total = getDataItemCount();
        if (headerView != null) {
            total++;
        }
        if (footerView != null) {
            total++;
        }
        return total;
    }

    /**
     * 获取当前itemType
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        // With only a footer and no data rows the count is 1, so position 0 is the footer.
        if (getItemCount() - 1 == position && footerView != null) {
            return TYPE_FOOTER;
        }
        // Subclasses receive the raw adapter position here, header included, unlike in
        // bindDataViewHolder.
        return getDataItemViewType(position);
    }

    /**
     * viewHolder 绑定item index对应的view数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_HEADER || holder.getItemViewType() == TYPE_FOOTER) {
            return;
        }
        // Removes the header offset: with a header, adapter position 3 binds data position 2.
        bindDataViewHolder(holder, position - (headerView == null ? 0 : 1));
    }

    public abstract int getDataItemViewType(int position);

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // If the matching view is null, the reserved type falls through to createDataViewHolder.
        if (viewType == TYPE_HEADER && headerView != null) {
            return new HeaderFooterViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER && footerView != null) {
            return new HeaderFooterViewHolder(footerView);
        }
        return createDataViewHolder(viewGroup, viewType);
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
