package com.baidu.merchant.sv.ui.view;

import android.view.View;

/**
 * A tap on the view around the list (outside it) goes to the given listener.
 */
class OutsideClickListener implements View.OnClickListener {
    final BottomDialogListView listView;
    final View.OnClickListener listener;

    OutsideClickListener(BottomDialogListView listView, View.OnClickListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
