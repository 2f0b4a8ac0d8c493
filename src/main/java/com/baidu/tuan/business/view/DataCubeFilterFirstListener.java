/*
 * Selection handler for the first filter popup of DataCubeFilterView: stores the chosen deal type
 * and deal ids, rebuilds business items and signals a filter change.
 */
package com.baidu.tuan.business.view;

class DataCubeFilterFirstListener implements NuomiPopupWindowCommonList.OnSelectListener {
	
	final DataCubeFilterView view;
	DataCubeFilterFirstListener(DataCubeFilterView view){
		this.view = view;
	}

	@Override
	public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem left, NuomiPopupWindowCommonList.CommonListItem right) {
		// A null item on either side leaves the filter untouched.
		if (left != null && right != null) {
            //没变化
            if (left.itemId == view.dealTypeId && right.itemId == view.dealId) {
                return;
            } else {
                view.dealTypeId = left.itemId;
                view.dealId = right.itemId;
            }
            // Both calls run only after the new ids are stored; a repeated selection has already
            // returned above and triggers neither.
            view.buildBizItems();
            view.notifyFilterChanged();
            //右侧未选择具体项时用左侧文字作标题
            if (right.itemId > 0) {
            } else {
                // Any right id of 0 or less counts as no specific selection, while a positive id
                // leaves the title text unchanged by this listener.
                view.dealTypeText.setText(left.label);
            }
        }
	}

	@Override
	public void onDismiss() {
	}
	@Override
	public void onReset() {
	}
}
