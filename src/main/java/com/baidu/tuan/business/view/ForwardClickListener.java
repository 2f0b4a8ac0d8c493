/*
 * Click handler that passes each click, with the same view, to the owning deal list's
 * confirmListener. It does nothing while no listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class ForwardClickListener
        implements
        android.view.View.OnClickListener {
    final ProjectPopupWindow.DealListView owner;

    ForwardClickListener(ProjectPopupWindow.DealListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.confirmListener != null)
            owner.confirmListener.onClick(v);
    }
}
