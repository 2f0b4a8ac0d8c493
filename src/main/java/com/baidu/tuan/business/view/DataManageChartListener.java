/*
 * Fills the data head view's summary from the chart point the user taps, and resets it when the
 * point is deselected or carries no trend data. A selected TrendPoint supplies the consume and
 * sold figures shown in the head view's text views. The point's date, shaped by the point's type,
 * goes to the head view's listener through onPeriodChanged. Every other case calls
 * refreshSummary() and reports an empty period.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.TrendResponse;
import com.nuomi.merchant.R;

/**
 * 曲线图中点的选择监听
 *
 */
class DataManageChartListener implements ChartView.SelectionListener {

    /**
     * Head view whose text views, context, listener and refreshSummary() this listener drives
     * through their package-private access.
     */
    final DataCubeManageHeadView dataManageHeadView;


    DataManageChartListener(DataCubeManageHeadView dataManageHeadView) {
        this.dataManageHeadView = dataManageHeadView;
    }

    @Override
    public void onSelected(ChartView.DataPoint point, boolean selected) {
        // Only a point whose tag is a TrendPoint fills the summary; a null point or any other tag
        // falls through to the reset branch at the bottom.
        if (point != null && point.getTag() instanceof TrendResponse.TrendPoint) {
            if (selected) {
                ActionLogManager.getInstance().logActionValue("page_data_manage/chart/click", 1, 0.0);
                TrendResponse.TrendPoint trendPoint = (TrendResponse.TrendPoint) point.getTag();
                // The time labels get an empty argument, so the consume and sold captions show
                // without a period; money is formatted with two decimals and counts go in as plain
                // strings.
                dataManageHeadView.consumeTimeView.setText(dataManageHeadView.context.getString(R.string
                        .data_manage_consume, ""));
                dataManageHeadView.consumeMoneyView.setText(CommonUtils.formatTwoDecimals(trendPoint.consumeMoney));
                dataManageHeadView.consumeCountView.setText(dataManageHeadView.context.getString(R.string
                        .data_manage_consume_count, String.valueOf(trendPoint.consumeCount)));
                dataManageHeadView.soldTimeView.setText(dataManageHeadView.context.getString(R.string
                        .data_manage_sold, ""));
                dataManageHeadView.soldMoneyView.setText(CommonUtils.formatTwoDecimals(trendPoint.soldMoney));
                dataManageHeadView.soldCountView.setText(dataManageHeadView.context.getString(R.string
                        .data_manage_sold_count, String.valueOf(trendPoint.soldCount)));
                // A null or empty date becomes "" so the listener never receives null.
                String date = CommonUtils.isEmpty(trendPoint.date) ? "" : trendPoint.date;
                if (dataManageHeadView.listener != null) {
                    // Type 1 passes the day string unchanged. Type 2 parses it as yyyy-MM-dd and
                    // reformats it as yyyy-MM, so a year-month-day value loses its day part. Any
                    // other type reports "".
                    if (trendPoint.type == 1) {
                        dataManageHeadView.listener.onPeriodChanged(date, selected);
                    } else if (trendPoint.type == 2) {
                        dataManageHeadView.listener.onPeriodChanged(CommonUtils.formatDate(CommonUtils.parseDateMillis
                                (date, "yyyy-MM-dd"), "yyyy-MM"), selected);
                    } else {
                        dataManageHeadView.listener.onPeriodChanged("", selected);
                    }
                }
            } else {
                // Deselecting restores the summary and reports an empty period with selected
                // false.
                dataManageHeadView.refreshSummary();
                if (dataManageHeadView.listener != null) {
                    dataManageHeadView.listener.onPeriodChanged("", selected);
                }
            }
        } else {
            // Here selected is passed through unchanged, so a null or untagged point may still
            // report true with an empty period.
            dataManageHeadView.refreshSummary();
            if (dataManageHeadView.listener != null) {
                dataManageHeadView.listener.onPeriodChanged("", selected);
            }
        }
    }
}
