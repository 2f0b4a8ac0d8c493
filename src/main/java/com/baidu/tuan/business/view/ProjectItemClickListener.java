/*
 * Handles a tap in the first-level list of the two-level picker. It moves the selected flag from
 * the previous top item to the tapped one and shows that item's children in the second list. When
 * isAllChildrenLabeled holds for the item, it also selects the first child and commits the choice
 * at once.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

class ProjectItemClickListener implements AdapterView.OnItemClickListener {

    final NuomiPopupWindowCommonList.PopupContentView listAdapter;

    ProjectItemClickListener(NuomiPopupWindowCommonList.PopupContentView listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != null && adapterView.getAdapter() != null) {
            NuomiPopupWindowCommonList.CommonListItem item =
                    (NuomiPopupWindowCommonList.CommonListItem) adapterView.getAdapter().getItem(position);
            if (item != null) {
                // Only one top item carries the selected flag at a time: the old one is cleared
                // before the new one is set.
                if (listAdapter.currentTop != null) {
                    listAdapter.currentTop.selected = false;
                }
                listAdapter.currentTop = item;
                listAdapter.currentTop.selected = true;
                listAdapter.topAdapter.notifyDataSetChanged();
                listAdapter.subAdapter.setItems(item.children);
                listAdapter.subAdapter.notifyDataSetChanged();
                // Otherwise nothing is committed here, and the choice is committed from the
                // second-level list instead.
                if (listAdapter.isAllChildrenLabeled(item)) {
                    if (listAdapter.currentSub != null) {
                        listAdapter.currentSub.selected = false;
                    }
                    // An item with no children leaves currentSub null when commitSelection runs.
                    if (item != null && item.children != null && !item.children.isEmpty()) {
                        listAdapter.currentSub = item.children.get(0);
                        if (listAdapter.currentSub != null) {
                            listAdapter.currentSub.selected = true;
                        }
                    } else {
                        listAdapter.currentSub = null;
                    }
                    listAdapter.commitSelection();
                }
            }
        }
    }
}
