/*
 * Runs once a touch has rested. If the finger has barely moved over a data region, it puts the
 * chart into drag-selection mode, then sets the cursor and selection, notifies and redraws.
 */
package com.baidu.tuan.business.view;

/**
 * 长时间选择监听的Runnable
 */
class ChartSettleRunnable implements Runnable {
    final ChartView chart;

    ChartSettleRunnable(ChartView chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        // Does nothing if dragging already began or no touch points were recorded.
        if (!chart.dragging && chart.touchCount > 0) {
            float dx = Math.abs(chart.touchXHistory[chart.touchCount - 1] - chart.touchXHistory[0]);
            float dy = Math.abs(chart.touchYHistory[chart.touchCount-1] - chart.touchYHistory[0]);

            // Compares the first and last recorded points. First (100,200) and last (103,202) give
            // dx 3 and dy 2, both under 5, so selection starts if a region exists at x 100.
            if (dx < 5 && dy < 5 && chart.hasRegionAt((int) chart.touchXHistory[0])) {
                chart.dragging = true;
                chart.cursorX = (int) chart.touchXHistory[chart.touchCount-1];
                chart.lastTouchX = (int) chart.touchXHistory[chart.touchCount-1];
                chart.selectedData = chart.getSelectedData();
                chart.notifySelection();
                chart.postInvalidate();
            }
        }
    }
}
