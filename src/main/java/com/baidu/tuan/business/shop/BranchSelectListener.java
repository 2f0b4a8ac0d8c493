/*
 * Handles a pick in the branch drop-down. A different branch becomes the fragment's poiId, and its
 * label goes to the title, the branch name view and the share title. The shop card is then loaded
 * for that branch.
 */
package com.baidu.tuan.business.shop;

import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;

/**
 * Branch drop-down of the title: shows the picked branch and loads its shop card.
 */
class BranchSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {

    final ShopFragment fragment;

    BranchSelectListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem city, NuomiPopupWindowCommonList.CommonListItem branch) {
        // Picking the current branch again, or nothing, sends no reload.
        if (branch == null || branch.itemId == fragment.poiId) {
            return;
        }
        fragment.poiId = branch.itemId;
        fragment.shareTitle = branch.label;
        fragment.titleText.setText(branch.label);
        fragment.branchNameView.setText(branch.label);
        fragment.loadPoiPhotos();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDismiss() {
    }
}
