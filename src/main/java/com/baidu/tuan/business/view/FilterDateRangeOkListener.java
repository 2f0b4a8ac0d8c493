/*
 * Confirm handler of DataCubeFilterView's custom date dialog; it checks the picked range and
 * commits it.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/**
 * 筛选时间选择器的“确定”监听器
 *
 */
class FilterDateRangeOkListener implements DialogInterface.OnClickListener {

    final DataCubeFilterView dataCubeFilterView;

    FilterDateRangeOkListener(DataCubeFilterView dataCubeFilterView) {
        this.dataCubeFilterView = dataCubeFilterView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dataCubeFilterView.startDatePicker.clearFocus();
        dataCubeFilterView.endDatePicker.clearFocus();

        // Only an end before the start is rejected, so equal times pass. A rejection shows a toast
        // and calls setDialogShowing(false); acceptance calls setDialogShowing(true).
        if (dataCubeFilterView.endTime < dataCubeFilterView.startTime) {
            ToastUtils.showCenterToastContextRes(dataCubeFilterView.context, R.string.date_picker_error);
            dataCubeFilterView.setDialogShowing(false);
        } else {
            dataCubeFilterView.setDialogShowing(true);
            // Copying the values into the last* fields lets this range survive a later cancel in
            // FilterConfirmListener. The time tip and divider are shown for a custom range, while
            // preset ranges hide them.
            dataCubeFilterView.lastRangeId = dataCubeFilterView.rangeId;
            dataCubeFilterView.lastStartTime = dataCubeFilterView.startTime;
            dataCubeFilterView.lastEndTime = dataCubeFilterView.endTime;
            dataCubeFilterView.timeTipText.setVisibility(View.VISIBLE);
            dataCubeFilterView.dividerBottom.setVisibility(View.VISIBLE);
            dataCubeFilterView.notifyFilterChanged();
        }
    }
}
