/*
 * Despite its name, this is the cancel handler of DataCubeFilterView's custom date dialog. It
 * closes the dialog and discards the picked dates by restoring the last committed range.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

/**
 * 筛选时间选择器的“取消”监听器
 *
 */
class FilterConfirmListener implements DialogInterface.OnClickListener {

    final DataCubeFilterView dataCubeFilterView;

    FilterConfirmListener(DataCubeFilterView dataCubeFilterView) {
        this.dataCubeFilterView = dataCubeFilterView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dataCubeFilterView.setDialogShowing(true);
        dataCubeFilterView.dateDialog.dismiss();
        dataCubeFilterView.startTime = dataCubeFilterView.lastStartTime;
        dataCubeFilterView.endTime = dataCubeFilterView.lastEndTime;
        // FilterSelectListener sets rangeId to the custom range before it opens the dialog, so
        // cancelling puts both rangeId and the popup's checked item back to the last committed
        // range.
        if (dataCubeFilterView.rangeId != dataCubeFilterView.lastRangeId) {
            dataCubeFilterView.rangeId = dataCubeFilterView.lastRangeId;
            dataCubeFilterView.timePopup.selectItems(dataCubeFilterView.lastRangeId, 0);
        }
    }
}
