/*
 * A raw-typed subclass of the header and footer adapter that adds nothing beyond passing the
 * context up.
 */
package com.baidu.merchant.widget.recyclerview.adapter;

import android.content.Context;

/**
 * 通用带header与footer recyclerviewAdapter
 */
public abstract class BaseHeaderRecycleAdapter extends BaseHeaderAndFooterRecycleAdapter {
    public BaseHeaderRecycleAdapter(Context context) {
        super(context);
    }
}
