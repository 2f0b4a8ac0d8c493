/*
 * Reacts to a choice in DataCubeFilterView's time-range popup by mapping the item's id to a
 * DateRange and either opening the custom date dialog or applying a preset.
 */
package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 时间范围弹窗的选择监听
 *
 */
class FilterSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {

    final DataCubeFilterView dataCubeFilterView;


    FilterSelectListener(DataCubeFilterView dataCubeFilterView) {
        this.dataCubeFilterView = dataCubeFilterView;
    }


    @Override
    public void onReset() {

    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem item, NuomiPopupWindowCommonList.CommonListItem oldItem) {

        // A null item is ignored.
        if (item != null) {

            DataCubeFilterView.DateRange dateRange = DataCubeFilterView.DateRange.fromId(item.itemId);

            // The custom range (OTHER) opens the date dialog every time, even when it is already
            // selected; its dates are committed only by the dialog's OK listener.
            if (dateRange == DataCubeFilterView.DateRange.OTHER) {
                dataCubeFilterView.rangeId = item.itemId;
                dataCubeFilterView.showDateDialog();
            } else if (dataCubeFilterView.rangeId != item.itemId) {
                dataCubeFilterView.rangeId = item.itemId;
                dataCubeFilterView.startTime = dateRange.getStartTime();
                dataCubeFilterView.endTime = dateRange.getEndTime();

                dataCubeFilterView.lastRangeId = dataCubeFilterView.rangeId;
                dataCubeFilterView.lastStartTime = dataCubeFilterView.startTime;
                dataCubeFilterView.lastEndTime = dataCubeFilterView.endTime;
                // Preset ranges hide the time tip and the divider that the custom-range OK shows.
                dataCubeFilterView.timeTipText.setVisibility(View.GONE);
                dataCubeFilterView.dividerBottom.setVisibility(View.GONE);
                dataCubeFilterView.notifyFilterChanged();
            }
        }
    }

    @Override
    public void onDismiss() {

    }
}
