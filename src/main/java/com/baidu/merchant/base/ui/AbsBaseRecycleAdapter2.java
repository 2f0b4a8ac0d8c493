/*
 * Abstract RecyclerView adapter base that gives subclasses a Context and a generic item array.
 */
package com.baidu.merchant.base.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class AbsBaseRecycleAdapter2<T extends RecyclerView.ViewHolder, K>
        extends
        RecyclerView.Adapter {
    private final Object lock = new Object();
    protected Context context;
    /**
     * The runtime type is Object[] despite the K[] cast, and the array starts with one null slot.
     */
    protected K[] items = (K[]) new Object[1];

    public AbsBaseRecycleAdapter2(Context context) {
        this.context = context;
    }
}
