/*
 * Turns a tap on a row of the bottom sheet list into a choice callback with that row's text.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the chosen row's text to the choose listener.
 */
class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final BottomDialogListView listView;
    final BottomDialogListView.OnItemChooseListener chooseListener;

    ChoiceItemClickListener(BottomDialogListView listView, BottomDialogListView.OnItemChooseListener chooseListener) {
        this.listView = listView;
        this.chooseListener = chooseListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the sheet's adapter, so the text passed on is the text shown
        // on that row.
        chooseListener.onItemChoose(listView.adapter.getItem(position));
    }
}
