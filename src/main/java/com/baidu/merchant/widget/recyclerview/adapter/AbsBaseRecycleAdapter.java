/*
 * A base RecyclerView adapter that owns a list of items and offers replace, append and clear
 * operations, each followed by the matching change notification. Subclasses supply view holders
 * and binding, and may override getDataSize so that appends are announced at the right adapter
 * position.
 */
package com.baidu.merchant.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 抽象泛型基类
 */
public abstract class AbsBaseRecycleAdapter<T extends RecyclerView.ViewHolder, K> extends RecyclerView.Adapter {

    protected Context context;
    protected List<K> data = new ArrayList<>();// 数据
    private final Object lock = new Object();
    public OnItemClickListener itemClickListener;

    public AbsBaseRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 外部设置新数据
     *
     * @param data 需要显示的数据
     */
    public void setData(List<K> data) {
        // Copies into the existing list rather than keeping the caller's, so references obtained
        // from getData stay valid; a null argument throws from addAll.
        if (this.data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一组数据
     */
    public boolean addAllItems(Collection<? extends K> items) {
        // The old size is read before adding, so 3 items plus 2 new ones notify the range starting
        // at 3 with count 2; an empty collection adds nothing and sends no notification.
        synchronized (lock) {
            int position = getDataSize();
            boolean b = data.addAll(items);
            if (b) {
                notifyItemRangeInserted(position, items.size());
            }
            return b;
        }
    }

    /**
     * Returns the live list; changes made through it send no notification.
     */
    public List<K> getData() {
        return data;
    }

    /**
     * 清除数据，，
     */
    public void clear() {
        if (data != null) {
            this.data.clear();
        }
        notifyDataSetChanged();
    }

    // 数据大小
    protected int getDataSize() {
        return data.size();
    }

    // 自定义ItemClickListener
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
