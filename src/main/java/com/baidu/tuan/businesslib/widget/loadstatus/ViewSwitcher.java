/*
 * Operations LoadStatus uses to inflate pages and swap them into one slot.
 */
package com.baidu.tuan.businesslib.widget.loadstatus;

import android.view.View;

interface ViewSwitcher {
    void restore();

    void swapTo(View view);

    View inflate2(int layoutId);
}
