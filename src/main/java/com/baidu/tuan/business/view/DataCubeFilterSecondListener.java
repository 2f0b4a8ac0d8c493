/*
 * Selection handler for the second filter popup of DataCubeFilterView: stores the left item id as
 * cityId and the right one as merchantId, then signals a filter change.
 */
package com.baidu.tuan.business.view;

class DataCubeFilterSecondListener implements NuomiPopupWindowCommonList.OnSelectListener {
	
	final DataCubeFilterView view;
	DataCubeFilterSecondListener(DataCubeFilterView view){
		this.view = view;
	}

	@Override
	public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem left, NuomiPopupWindowCommonList.CommonListItem right) {
		// A null item on either side is ignored.
		if (left != null && right != null) {
            //没变化
            // left is the city, right the store in it
            if (left.itemId == view.cityId  && right.itemId == view.merchantId) {
                return;
            } else {
                view.cityId = left.itemId;
                view.merchantId = right.itemId;
            }
            //右侧未选择具体项时用左侧文字作标题
            if (right.itemId > 0) {
            } else {
            	// Reached when the right id is 0 or below; a positive id leaves dealBizText as it
            	// is.
            	view.dealBizText.setText(left.label);
            }
            // Unlike the first filter, no business items are rebuilt here, and the change notice
            // is sent after the title update.
            view.notifyFilterChanged();
        }
	}

	@Override
	public void onDismiss() {
	}
	@Override
	public void onReset() {
	}
}
