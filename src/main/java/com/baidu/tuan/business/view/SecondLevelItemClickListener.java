/*
 * Handles a tap in the second-level list. It moves the selected flag from the previous sub item to
 * the tapped one and commits the selection right away, while the first level commits only when
 * isAllChildrenLabeled holds.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

class SecondLevelItemClickListener implements AdapterView.OnItemClickListener {

    final NuomiPopupWindowCommonList.PopupContentView listAdapter;

    SecondLevelItemClickListener(NuomiPopupWindowCommonList.PopupContentView listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored when the adapter or the tapped item is null.
        if (adapterView != null && adapterView.getAdapter() != null) {
            NuomiPopupWindowCommonList.CommonListItem item =
                    (NuomiPopupWindowCommonList.CommonListItem) adapterView.getAdapter().getItem(position);
            if (item != null) {
                if (listAdapter.currentSub != null) {
                    listAdapter.currentSub.selected = false;
                }
                listAdapter.currentSub = item;
                listAdapter.currentSub.selected = true;
                listAdapter.commitSelection();
            }
        }
    }
}
