package com.baidu.newbridge.view.baseview;

import android.view.View;

/**
 * A list whose empty view is set through its pull-to-refresh wrapper; setEmptyViewInternal reaches
 * the list's own setEmptyView.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
