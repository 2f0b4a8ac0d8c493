/*
 * Adds item clicks to a RecyclerView. addTo keeps one instance per view in a static WeakHashMap.
 * Each instance sets one shared click listener on every child as it attaches, and on a click it
 * resolves the child's adapter position for the listener.
 */
package com.baidu.tuan.businesslib.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item clicks for a RecyclerView: addTo(view).setOnItemClickListener(listener).
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The view keys are weak, and the values are WeakReferences. Even so, the view's attach
     * listener refers back to the support, so the support lives as long as the view does.
     */
    private static final Map<RecyclerView, WeakReference<ItemClickSupport>> SUPPORTS = new WeakHashMap<RecyclerView, WeakReference<ItemClickSupport>>();

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter changes
                // are not yet laid out; it is passed on as it is.
                listener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the child already had, and runs on every
                // re-attach of a recycled view.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * The lock keeps two concurrent callers from creating two instances for one view.
     */
    public static synchronized ItemClickSupport addTo(RecyclerView view) {
        WeakReference<ItemClickSupport> ref = SUPPORTS.get(view);
        ItemClickSupport support = ref != null ? ref.get() : null;
        if (support == null) {
            support = new ItemClickSupport(view);
            SUPPORTS.put(view, new WeakReference<ItemClickSupport>(support));
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Null stops reporting, but children keep the click listener.
        this.listener = listener;
        return this;
    }
}
