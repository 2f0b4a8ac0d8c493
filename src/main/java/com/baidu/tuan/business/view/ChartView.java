/*
 * Draws a chart of up to three sections stacked top to bottom: a grid with one or more line series
 * that share one value scale, then up to two stacked-bar sections. The user can drag a cursor
 * across the chart to pick a data point. onMeasure sets each section's height from which series
 * are present. onDraw then paints grid, lines, labels, baselines and bars in that order, and on
 * the first draw after a data change it also builds the list of horizontal hit regions. Touch
 * handling walks those regions to move the cursor and report the point under it to a
 * SelectionListener, cancelling touches in a registered parent ScrollView or PullToRefreshListView
 * while a drag is under way.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sections sit at fixed pixel offsets from the top. The line grid runs from 0 to gridTotalHeight,
 * the first bar section follows for barChartHeight, and the second follows for bar2ChartHeight, so
 * every draw method needs the heights computed in measureHeight.
 */
public class ChartView extends View {

    /**
     * Series for the first bar section, drawn directly below the line grid; each point may be
     * split into stacked coloured parts.
     */
    private DataSeries barDataList;

    /**
     * Series for the second bar section, drawn below the first with marginGap between them.
     */
    private DataSeries barDataList2;

    /**
     * Line series drawn together in the grid; the min and max are taken across all of them, so
     * they share one vertical scale.
     */
    private DataSeries[] lineDataList;

    /**
     * Radius of the filled dot drawn at every line point.
     */
    private int circleSmallSize;

    /**
     * Radius of the half-transparent highlight circle around the selected or last line point.
     */
    private int circleBigSize;

    /**
     * Height of one grid row; it also serves as the height of the label rows above bars and below
     * the grid.
     */
    private int gridHeight;
    private int barMaxHeight;

    private int marginGap;

    private int textSize;

    private int lineStrokeWidth;
    private int cursorWidth;

    /**
     * Pixel floor that interpolateX uses as the low end of the range whenever the smallest value
     * is about zero, so zero values still get a small visible height.
     */
    private int minHeightZero;

    private int textBaseline; // 文字绘制的基线位置

    private int gridTotalHeight; // 绘制的网格总高度

    private int barChartHeight; // 绘制的柱状图高度
    private int bar2ChartHeight;

    /**
     * Horizontal inset of the first and last point from the view edges; the points are spread
     * evenly between these insets.
     */
    private int paddingX;

    private int barWidthMax;
    private int barWidthMin;

    private int gridLineColor;
    private int gridHeavyColor;
    private int axisColor;
    private int textColor;

    private Paint gridPaint;
    private Paint gridHeavyPaint;
    private Paint textPaint;


    private Paint cursorPaint;

    private SelectionListener touchListener;

    /**
     * Refresh mode of the parent list, captured in setParentView so it can be restored after a
     * drag turns pull-to-refresh off.
     */
    private PullToRefreshBase.Mode parentListMode;
    private PullToRefreshListView parentListView;
    private ScrollView parentScrollView;

    /**
     * X of the previous move event while dragging; each move shifts cursorX by the difference from
     * it.
     */
    int lastTouchX;
    /**
     * Region currently chosen by the cursor; null until onDraw or a drag picks one.
     */
    HitRegion selectedData;

    /**
     * Number of raw touch positions collected before deciding whether a gesture is a horizontal
     * drag or a vertical scroll.
     */
    private final int sampleSize = 8;
    float[] touchXHistory = new float[sampleSize];
    float[] touchYHistory = new float[sampleSize];
    int touchCount = 0;

    /**
     * Horizontal touch areas, one per drawn point, filled only when empty during drawing and
     * cleared by resetState.
     */
    private List<HitRegion> hitRegions = new ArrayList<HitRegion>();

    /**
     * Integer.MIN_VALUE marks "no cursor yet"; onDraw replaces it with the centre of the last hit
     * region.
     */
    int cursorX = Integer.MIN_VALUE;
    boolean dragging = false;

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads colours and pixel sizes from the resources obtained through
     * BUApplication.getInstance2() and prepares the shared paints; the section heights start at 0
     * until the first measure pass.
     */
    private void init() {
        gridLineColor = BUApplication.getInstance2().getResources().getColor(
                R.color.chart_line_gray_light);
        gridHeavyColor = BUApplication.getInstance2().getResources().getColor(
                R.color.chart_line_gray_weight);
        axisColor = BUApplication.getInstance2().getResources().getColor(
                R.color.chart_line_black);
        textColor = BUApplication.getInstance2().getResources().getColor(
                R.color.text_gray_weight);

        circleSmallSize = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_circle_size_small);
        circleBigSize = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_circle_size_big);

        gridHeight = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_line_grid_height);
        barMaxHeight = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_bar_max_height);
        marginGap = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.view_margin_xxx);
        textSize = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.text_size_x);

        lineStrokeWidth = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_line_solid_size);

        cursorWidth = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_line_cursor_solid_size);

        paddingX = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.view_padding_xxxxx);
        barWidthMax = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_bar_width_max);
        barWidthMin = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_bar_width_min);

        minHeightZero = BUApplication.getInstance2().getResources()
                .getDimensionPixelOffset(R.dimen.chart_min_height_zero);

        // Centres the text vertically in one grid row: with gridHeight 40 and textSize 20 the
        // baseline is (40-20)/2+20 = 30.
        textBaseline = (gridHeight - textSize) / 2 + textSize;

        gridTotalHeight = 0;
        barChartHeight = 0;
        bar2ChartHeight = 0;

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridHeavyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        gridPaint.setColor(gridLineColor);
        gridHeavyPaint.setColor(gridHeavyColor);

        cursorPaint.setColor(axisColor);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    /**
     * Returns the first point holding the smallest value, skipping null points; the strict
     * comparison keeps the earlier point on ties. Returns null for a null series, a null list or a
     * list with only nulls.
     */
    private DataPoint findMinPoint(final DataSeries dataList) {
        DataPoint minPoint = null;
        if (dataList == null || dataList.getPoints() == null) {
            return minPoint;
        }

        for (final DataPoint dataPoint : dataList.getPoints()) {
            if (dataPoint != null
                    && (minPoint == null || minPoint.getValue() > dataPoint.getValue())) {
                minPoint = dataPoint;
            }
        }

        return minPoint;
    }

    /**
     * Mirrors findMinPoint for the largest value, again keeping the first of equal points.
     */
    private DataPoint findMaxPoint(final DataSeries dataList) {
        DataPoint maxPoint = null;
        if (dataList == null || dataList.getPoints() == null) {
            return maxPoint;
        }

        for (final DataPoint dataPoint : dataList.getPoints()) {
            if (dataPoint != null
                    && (maxPoint == null || maxPoint.getValue() < dataPoint.getValue())) {
                maxPoint = dataPoint;
            }
        }

        return maxPoint;
    }

    /**
     * Called by every data setter so the next draw rebuilds hitRegions and onDraw re-selects the
     * last region and notifies the listener.
     */
    private void resetState() {
        cursorX = Integer.MIN_VALUE;
        hitRegions.clear();
        selectedData = null;
    }

    private void drawBaseline(final Canvas canvas, final int y) {
        canvas.drawLine(0, y, getMeasuredWidth(), y + 1, gridHeavyPaint);
    }

    /**
     * The grid is six rows tall (see measureHeight): five light lines at rows 0 to 4 and a heavy
     * line at row 5, with the sixth row left free for x-axis labels.
     */
    private void drawGrid(final Canvas canvas) {
        if (gridTotalHeight <= 0) {
            return;
        }
        for (int i = 0; i < 5; ++i) { // 前5条是浅色
            canvas.drawLine(0, gridHeight * i, getMeasuredWidth(), gridHeight * i + 1, gridPaint);
        }
        canvas.drawLine(0, gridHeight * 5, getMeasuredWidth(), gridHeight * 5 + 1, gridHeavyPaint);
    }

    /**
     * Draws one bar section whose label row starts gridHeight above offsetY, with bars rising from
     * offsetY + barMaxHeight. Only the first drawBars call after a reset can add hit regions, and
     * only if drawLines did not add any.
     */
    private void drawBars(final Canvas canvas, final DataSeries dataList, final int offsetY) {
        boolean addToHit = hitRegions.isEmpty();
        int dataHeight = barMaxHeight;
        // With barMaxHeight 100, values map to bar heights between 20 and 92 pixels before the
        // adjustments below.
        int chartTop = (int) (dataHeight * 0.2); // 20%
        int chartBottom = dataHeight - (int) (dataHeight * 0.08); // 92%
        int barWidth = getBarWidth();

        if (dataList == null || dataList.getPoints() == null || dataList.getPoints().isEmpty()) {
            return;
        }
        // 统计不重复的值
        final List<Double> valueList = new ArrayList<Double>();
        // Distinct values are counted so that a series with few different values gets a shorter
        // height span instead of stretching to the full range.
        for (final DataPoint dataPoint : dataList.getPoints()) {
            if (dataPoint != null && !valueList.contains(dataPoint.getValue())) {
                valueList.add(dataPoint.getValue());
            }
        }
        int countValues = valueList.size();
        // 以第一个点的分段数为准
        int countPart = dataList.getPoints().get(0) != null
                && dataList.getPoints().get(0).getValues() != null ? dataList.getPoints().get(0)
                .getValues().length : 0;
        int[] acts = new int[countPart]; // 每段的颜色

        // Colours beyond the part count are ignored; missing or zero entries leave 0 in the array,
        // which falls back to textColor below.
        if (dataList.getColors() != null) {
            for (int i = 0; i < dataList.getColors().length; ++i) {
                if (i < acts.length) {
                    acts[i] = dataList.getColors()[i];
                }
            }
        }
        Paint[] mPartItems = new Paint[countPart];
        int col = 0;
        for (int j = 0; j < mPartItems.length; ++j) {
            mPartItems[j] = new Paint(Paint.ANTI_ALIAS_FLAG);
            col = acts[j] != 0 ? acts[j] : textColor;
            mPartItems[j].setColor(col);
        }
        int actY = 0;

        List<DataPoint> dataPoints = dataList.getPoints();
        int textItemWidth = Integer.MAX_VALUE;
        // Spacing between neighbouring points across the padded width; with a single point it
        // stays Integer.MAX_VALUE, which is only multiplied when i > 0, so that point sits at
        // paddingX.
        if (dataPoints.size() > 1) {
            textItemWidth = (getMeasuredWidth() - paddingX * 2) / (dataPoints.size() - 1);
        }

        DataPoint minPoint = findMinPoint(dataList);
        DataPoint maxPoint = findMaxPoint(dataList);
        double minValue = minPoint != null ? minPoint.getValue() : 0; // 最小值
        double maxValue = maxPoint != null ? maxPoint.getValue() : 0; // 最大值
        // With barMaxHeight 100 and two distinct values, chartBottom becomes (92-20)/4*1+20 = 38,
        // so the tallest bar is 38 pixels rather than 92.
        if (countValues < 5 && countValues > 0) { // 触发调整只少于5个值
            int valueTopLine = chartTop;
            int valueBottomLine = chartBottom;
            chartBottom = (valueBottomLine - valueTopLine) / 4 * (countValues - 1) + valueTopLine;
        }
        // When the minimum is about zero, chartTop is subtracted from chartBottom, e.g. 92-20 =
        // 72; interpolateX then starts the range at minHeightZero instead of chartTop.
        if (minValue < 1e-05) { // 最小值为 0 时缩小可用高度
            int valueZeroLine = chartBottom;
            int valueMinLine = chartTop;

            chartBottom = valueZeroLine - valueMinLine;
        }

        for (int i = 0; i < dataList.getPoints().size(); i++) {
            final DataPoint dataPoint = dataList.getPoints().get(i);
            if (dataPoint == null) {
                continue;
            }

            // dataTop is the bar height in pixels; the bar spans from actY down dataTop pixels to
            // offsetY + barMaxHeight, the section bottom where onDraw draws the baseline.
            int dataTop = interpolateX(dataPoint.getValue(), minValue, maxValue, chartTop,
                    chartBottom);
            Rect[] mRects = new Rect[countPart];
            actY = offsetY + dataHeight - dataTop;
            int dataX = paddingX;
            if (i == 0) {
                dataX = paddingX;
            } else {
                dataX = paddingX + textItemWidth * i;
            }
            // Centres the bar on the point's x, so half of it reaches into paddingX on the left.
            int actX = (int) (dataX - barWidth / 2.0f);

            // The touch area spans half a spacing on each side of the bar's centre.
            if (addToHit) {
                HitRegion r = new HitRegion();
                r.center = dataX;
                r.left = dataX - textItemWidth / 2;
                r.right = dataX + textItemWidth / 2;
                r.point = dataPoint;
                hitRegions.add(r);
            }

            // 将各分段的值都变成长度，用长度定位各个段的范围
            double total = 0;
            // Part values are copied up to the part count of the first point and summed, so each
            // part's share of dataTop can be computed.
            double[] lengths = new double[countPart];
            if (dataPoint.getValues() != null) {
                for (int j = 0; j < dataPoint.getValues().length && j < lengths.length; ++j) {
                    lengths[j] = dataPoint.getValues()[j];
                    total += dataPoint.getValues()[j];
                }
            }

            int offset = 0;
            // Parts are stacked from the top down. With values {1, 3} and dataTop 40, the first
            // part gets 1/4*40 = 10 pixels and the last takes the remaining 30, so rounding never
            // leaves a gap. If total is 0 the division yields NaN, which casts to 0, so the last
            // part fills the whole bar.
            for (int j = 0; j < mRects.length; j++) {
                if (j < countPart - 1) {
                    int partY = (int) (lengths[j] / total * dataTop);
                    mRects[j] = new Rect(actX, actY, actX + barWidth, actY + partY);
                    actY += partY;
                    offset += partY;
                } else {
                    mRects[j] = new Rect(actX, actY, actX + barWidth, actY + dataTop - offset);
                }

            }

            for (int j = 0; j < mRects.length; j++) {
                canvas.drawRect(mRects[j], mPartItems[j]);
            }
        }
    }

    /**
     * Copies the paint so that switching to FILL does not affect the stroke paint used for the
     * line path.
     */
    private void drawDot(Canvas canvas, int at_x, int at_y, Paint paint) {
        Paint dotPaint = new Paint(paint);
        dotPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(at_x, at_y, circleSmallSize, dotPaint);
    }

    /**
     * Draws a larger circle in the line's colour at alpha 128, over the small dot.
     */
    private void drawHighlight(Canvas canvas, int at_x, int at_y, Paint paint) {
        Paint dotPaint = new Paint(paint);
        dotPaint.setStyle(Paint.Style.FILL);
        Paint trans = new Paint(dotPaint);
        trans.setColor(Color.argb(128, Color.red(dotPaint.getColor()),
                Color.green(dotPaint.getColor()), Color.blue(dotPaint.getColor())));
        canvas.drawCircle(at_x, at_y, circleBigSize, trans);
    }

    /**
     * Draws every line series in the top five grid rows, then their labels in the sixth. A point's
     * height is scaled between half a row below the top and half a row above row 5, using the min
     * and max over all series.
     */
    private void drawLines(Canvas canvas) {
        int gridBottom = gridHeight * 5;
        int chartTop = (int) (gridHeight * 0.5); // 50%
        int chartBottom = gridBottom - chartTop;
        // Taken once before the loop, so when the list starts empty every series adds its regions,
        // one after another, and getSelectedData then favours earlier series where regions
        // overlap.
        boolean addToHit = hitRegions.isEmpty();

        if (gridTotalHeight > 0 && lineDataList != null && lineDataList.length > 0) {
            // 统计所有曲线中不重复的值
            final List<Double> valueList = new ArrayList<Double>();
            for (final DataSeries dataList : lineDataList) {
                if (dataList == null || dataList.getPoints() == null || dataList.getPoints().isEmpty()) {
                    continue;
                }
                for (final DataPoint dataPoint : dataList.getPoints()) {
                    if (dataPoint != null && !valueList.contains(dataPoint.getValue())) {
                        valueList.add(dataPoint.getValue());
                    }
                }
            }
            int countValues = valueList.size();
            // Double.MIN_VALUE and Double.MAX_VALUE only mark "not set yet"; the first series with
            // points replaces both and later series widen the range with min and max.
            double minValue = Double.MIN_VALUE;
            double maxValue = Double.MAX_VALUE;
            for (final DataSeries dataList : lineDataList) {
                DataPoint minPoint = findMinPoint(dataList);
                DataPoint maxPoint = findMaxPoint(dataList);
                if (minPoint == null || maxPoint == null) {
                    continue;
                }
                double min = minPoint.getValue(); // 最小值
                double max = maxPoint.getValue(); // 最大值
                if (minValue == Double.MIN_VALUE) {
                    minValue = min;
                } else {
                    minValue = Math.min(minValue, min);
                }
                if (maxValue == Double.MAX_VALUE) {
                    maxValue = max;
                } else {
                    maxValue = Math.max(maxValue, max);
                }
            }
            // With gridHeight 40 and three distinct values, chartBottom becomes 20 + 2*40 = 100.
            // If the minimum is about zero it drops to 80, and interpolateX then starts at
            // minHeightZero.
            if (countValues < 5 && countValues > 0) { // 触发调整只少于5个值
                chartBottom = chartTop + (countValues - 1) * gridHeight;
                if (minValue < 1e-05) {
                    chartBottom -= chartTop;
                }
            }

            boolean needDraw = false;
            for (final DataSeries dataList : lineDataList) {
                if (dataList == null || dataList.getPoints() == null) {
                    continue;
                }
                final List<DataPoint> dataPoints = dataList.getPoints();
                final List<Point> points = new ArrayList<Point>();
                final List<String> plabels = new ArrayList<String>();
                int textItemWidth = Integer.MAX_VALUE;
                // Computed per series, so series with different point counts are spread
                // independently across the same padded width.
                if (dataPoints.size() > 1) {
                    textItemWidth = (getMeasuredWidth() - paddingX * 2) / (dataPoints.size() - 1);
                }
                // Null points are skipped, but the x position still uses index i, leaving a gap.
                // The points and plabels lists stay the same length, so drawXLabels can pair them
                // by index.
                for (int i = 0; i < dataPoints.size(); i++) {
                    if (dataPoints.get(i) == null) {
                        continue;
                    }
                    plabels.add(dataPoints.get(i).getLabel());
                    int dataY = interpolateX(dataPoints.get(i).getValue(), minValue, maxValue,
                            chartTop, chartBottom);
                    Point point;
                    if (i == 0) {
                        // Subtracting from gridBottom flips the axis, so larger values are drawn
                        // higher in the view.
                        point = new Point(paddingX, gridBottom - dataY);
                    } else {
                        point = new Point(paddingX + textItemWidth * i, gridBottom - dataY);
                    }
                    points.add(point);
                    if (addToHit) {
                        HitRegion r = new HitRegion();
                        r.center = point.x;
                        r.left = point.x - textItemWidth / 2;
                        r.right = point.x + textItemWidth / 2;
                        r.point = dataPoints.get(i);
                        // The outer regions reach to the view edges and beyond, so a cursor
                        // dragged past either end still selects the first or last point.
                        if (i == 0) {
                            r.left = Integer.MIN_VALUE;
                        }
                        if (i == dataPoints.size() - 1) {
                            r.right = Integer.MAX_VALUE;
                        }
                        hitRegions.add(r);
                    }
                }
                // A line uses only the first entry of its series' colours, or textColor when there
                // is none.
                Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (dataList.getColors() != null && dataList.getColors().length > 0) {
                    linePaint.setColor(dataList.getColors()[0]);
                } else {
                    linePaint.setColor(textColor);
                }
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(lineStrokeWidth);
                // The path joins consecutive points with straight segments, starting with moveTo
                // at the first point.
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    if (i == 0) {
                        path.moveTo(points.get(i).x, points.get(i).y);
                    } else {
                        PointF startPoint;
                        if (i > 1) {
                            startPoint = new PointF(points.get(i - 2).x, points.get(i - 2).y);
                        } else {
                            startPoint = new PointF(0, gridHeight * 5);
                        }
                        PointF endPoint;
                        if (i < points.size() - 1) {
                            endPoint = new PointF(points.get(i + 1).x, points.get(i + 1).y);
                        } else {
                            endPoint = new PointF(getMeasuredWidth(), 0);
                        }
                        PointF sc = new PointF(points.get(i - 1).x, points.get(i - 1).y);
                        PointF ec = new PointF(points.get(i).x, points.get(i).y);
                        path.lineTo(ec.x, ec.y);
                    }
                    drawDot(canvas, points.get(i).x, points.get(i).y, linePaint);
                    // The highlight is matched by x only, so with several line series every point
                    // at the selected centre is highlighted. With no selection yet, the last point
                    // of each series is highlighted instead.
                    if (selectedData != null && selectedData.center == points.get(i).x) {
                        drawHighlight(canvas, points.get(i).x, points.get(i).y, linePaint);
                    } else if (selectedData == null && i == points.size() - 1) {
                        drawHighlight(canvas, points.get(i).x, points.get(i).y, linePaint);
                    }
                }
                canvas.drawPath(path, linePaint);
                // Labels go in the sixth grid row, directly below the heavy line at row 5.
                drawXLabels(canvas, points, plabels, gridHeight * 5, needDraw);
                needDraw = true;
            }
        }
    }

    /**
     * The cursor appears only while dragging and only when at least one series has points; it
     * spans the full height of all sections at cursorX.
     */
    private void drawCursor(Canvas canvas) {
        boolean needDraw = false;
        if (dragging) {
            if (lineDataList != null && lineDataList.length > 0) {
                for (final DataSeries line : lineDataList) {
                    if (line != null && line.getPoints() != null && !line.getPoints().isEmpty()) {
                        needDraw = true;
                        break;
                    }
                }
            }
            if (barDataList != null && barDataList.getPoints() != null && !barDataList.getPoints().isEmpty()) {
                needDraw = true;
            }

            if (barDataList2 != null && barDataList2.getPoints() != null && !barDataList2.getPoints().isEmpty()) {
                needDraw = true;
            }

            if (needDraw) {
                canvas.drawLine(cursorX - cursorWidth / 2, 0,
                        cursorX + cursorWidth / 2,
                        gridTotalHeight + barChartHeight + bar2ChartHeight, cursorPaint);
            }
        }
    }

    /**
     * Draws the series name at the left of the row whose top is offsetY; a null series draws
     * nothing.
     */
    private void drawSeriesLabel(Canvas canvas, DataSeries dataList, int offsetY) {
        if (dataList != null) {
            int drawHeight = offsetY + textBaseline;
            int drawWidth = textSize;
            canvas.drawText(dataList.getName(), drawWidth, drawHeight, textPaint);
        }
    }

    private void drawXLabels(Canvas canvas, List<Point> points, List<String> labels, int offsetY,
            boolean needDraw) {
        if (points == null || labels == null) {
            return;
        }
        // 标签过宽时按间隔绘制
        int divN = 1;
        // Uses the first non-empty label after index 0 to choose a stride. With a label 50 pixels
        // wide, padding 10 and spacing 25, divN grows 1 → 2 → 3 until 3*25 = 75 is at least 60, so
        // every third label is drawn.
        for (int i = 0; i < points.size() && i < labels.size(); i++) {
            if (!TextUtils.isEmpty(labels.get(i)) && i != 0) {
                float drawWidth = textPaint.measureText(labels.get(i));
                float padding = drawWidth / 5.0f;
                int ofsetX = points.get(i).x - points.get(i - 1).x;
                while (padding + drawWidth > ofsetX * divN) {
                    divN += 1;
                }
                break;
            }
        }
        for (int i = 0; i < points.size() && i < labels.size(); i += divN) {
            if (TextUtils.isEmpty(labels.get(i))) {
                continue;
            }
            int drawHeight = offsetY + textBaseline;
            float drawWidth = textPaint.measureText(labels.get(i));
            // Labels are centred on their point but clamped at the left edge so the first label is
            // not cut off.
            int drawLeft = Math.max(points.get(i).x - (int) (drawWidth / 2.0f), 0);
            canvas.drawText(labels.get(i), drawLeft, drawHeight, textPaint);
        }
    }

    /**
     * Maps value linearly from [valueFrom, valueTo] onto pixel heights [xFrom, xTo], or
     * [minHeightZero, xTo] when valueFrom is about zero. With values 10..50 and pixels 20..100,
     * ratio is 40/80 = 0.5 and value 30 gives 20 + 20/0.5 = 60. When the pixel span or the value
     * range is almost nothing, for example when all values are equal, every value gets the low
     * end.
     */
    private int interpolateX(
            double value, double valueFrom, double valueTo, int xFrom, int xTo) {
        int data = xFrom;

        if (valueFrom < 1e-05) {
            data = minHeightZero;
        }

        if (xTo - data < 1e-05) {
            return data;
        }

        double ratio = (valueTo - valueFrom) / (xTo - data);
        if (ratio < 1e-05) {
            return data;
        }
        return (int)(data + (value - valueFrom) / ratio);
    }

    /**
     * Number of minimum-width bars that fit when each is followed by an equal gap: with 300 usable
     * pixels and barWidthMin 10 it gives (300+10)/20 = 15.
     */
    private int getMaxPoint() {
        return ((getMeasuredWidth() - paddingX * 2) + barWidthMin) / (barWidthMin * 2);
    }

    /**
     * Bars narrow as the number of points grows. With barWidthMax 30, barWidthMin 10, capacity 15
     * and 5 points, the linear width is 30 - 5/15*20 ≈ 23.3; multiplying by 23.3/30 gives about
     * 18.1, truncated to 18. A capacity of 0 or less always returns barWidthMin, which also avoids
     * dividing by zero.
     */
    private int getBarWidth() {

        int countTotal = getMaxPoint();
        // 取各数据序列中最多的点数
        int countPoints = 0;
        if (lineDataList != null) {
            for (final DataSeries dataList : lineDataList) {
                if (dataList != null && dataList.getPoints() != null
                        && dataList.getPoints().size() > countPoints) {
                    countPoints = dataList.getPoints().size();
                }
            }
        }
        if (barDataList != null && barDataList.getPoints() != null
                && barDataList.getPoints().size() > countPoints) {
            countPoints = barDataList.getPoints().size();
        }
        if (barDataList2 != null && barDataList2.getPoints() != null
                && barDataList2.getPoints().size() > countPoints) {
            countPoints = barDataList2.getPoints().size();
        }
        if (countPoints >= countTotal) {
            return barWidthMin;
        }

        float barWidth = 0.0f;

        barWidth = barWidthMax - (float) countPoints * 1.0f / (float) countTotal
                * (barWidthMax - barWidthMin);

        float barChange = barWidth / barWidthMax;

        barWidth = Math.max(barWidth * barChange, barWidthMin);
        return (int) barWidth;
    }

    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Besides returning the height, this stores the section heights that every draw method reads,
     * so they change only on a measure pass. The line grid takes six rows, and each bar section
     * takes barMaxHeight plus a label row. The second bar section adds marginGap when something
     * sits above it, and 10 extra pixels are added at the bottom.
     */
    private int measureHeight(int measureSpec) {
        if (lineDataList != null && lineDataList.length > 0) {
            gridTotalHeight = gridHeight * 6;
        } else {
            gridTotalHeight = 0;
        }

        if (barDataList != null) {
            barChartHeight = barMaxHeight + gridHeight;
        } else {
            barChartHeight = 0;
        }

        if (barDataList2 != null) {
            bar2ChartHeight = barMaxHeight + gridHeight;
        } else {
            bar2ChartHeight = 0;
        }

        if (gridTotalHeight > 0 || barChartHeight > 0) {
            if (bar2ChartHeight > 0) {
                bar2ChartHeight += marginGap;
            }
        }

        // The content height is only a minimum; a larger height from the spec wins, whatever the
        // spec's mode.
        return Math.max(gridTotalHeight + barChartHeight + bar2ChartHeight + 10,
                MeasureSpec.getSize(measureSpec));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Order matters: drawLines must run before drawBars so line points claim hitRegions first. The
     * default selection is made after all drawing, so it sees the regions built during this same
     * pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);

        drawLines(canvas);
        if (lineDataList != null && lineDataList.length > 0) {
            drawSeriesLabel(canvas, lineDataList[0], 0);
        }

        drawSeriesLabel(canvas, barDataList, gridTotalHeight);

        drawSeriesLabel(canvas, barDataList2, gridTotalHeight + barChartHeight + marginGap);

        if (barChartHeight > 0) {
            drawBaseline(canvas, gridTotalHeight + barChartHeight);
        }

        if (bar2ChartHeight > 0) {
            drawBaseline(canvas, gridTotalHeight + barChartHeight + bar2ChartHeight);
        }

        drawBars(canvas, barDataList, gridTotalHeight + gridHeight);

        drawBars(canvas, barDataList2, gridTotalHeight + barChartHeight + gridHeight + marginGap);

        // After a reset the last region (the rightmost point of the last line series, or the last
        // bar) becomes selected and is reported with isTracking false.
        if (cursorX == Integer.MIN_VALUE && !hitRegions.isEmpty()) {
            selectedData = hitRegions.get(hitRegions.size() - 1);
            cursorX = selectedData.center;
            notifySelection();
        }

        drawCursor(canvas);
    }

    /**
     * Compares references only, so passing the same series object again does nothing even if its
     * contents changed.
     */
    public void setBarDataList(DataSeries dataList) {
        if (dataList == barDataList) {
            return;
        }

        resetState();
        this.barDataList = dataList;
        postInvalidate();
    }

    public void setBarDataList2(DataSeries dataList) {
        if (dataList == barDataList2) {
            return;
        }

        resetState();
        this.barDataList2 = dataList;
        postInvalidate();
    }

    /**
     * A varargs call with separate arguments creates a new array each time, so the reference check
     * passes only when the same array is passed again.
     */
    public void setLineDataList(DataSeries... dataList) {
        if (dataList == lineDataList) {
            return;
        }

        resetState();
        this.lineDataList = dataList;
        postInvalidate();

    }

    public void setOnTouchListener(SelectionListener listener) {
        this.touchListener = listener;
    }

    public void setParentView(ScrollView parent) {
        this.parentScrollView = parent;
    }

    /**
     * The list's current mode is saved here and put back when a drag ends, because dragging sets
     * the mode to DISABLED.
     */
    public void setParentView(PullToRefreshListView parent) {
        this.parentListView = parent;
        if (parentListView != null) {
            parentListMode = parentListView.getMode();

        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ChartView.SavedState state = new ChartView.SavedState(superState);
        state.savedValue = 0L;

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState produced by onSaveInstanceState and hands its wrapped super state
        // to View.
        ChartView.SavedState savedState = (ChartView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

    }

    /**
     * Returns the first region in list order whose inclusive [left, right] range contains cursorX,
     * or null when the cursor lies outside all of them.
     */
    final HitRegion getSelectedData() {
        for (final HitRegion region : hitRegions) {
            if (cursorX <= region.right && cursorX >= region.left) {
                return region;
            }
        }
        return null;
    }

    // 判断 x 附近是否有数据点
    boolean hasRegionAt(int x) {
        for (final HitRegion region : hitRegions) {
            if (Math.abs(region.center - x) < 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the selected point along with whether a drag is still in progress; does nothing
     * without a listener or a selection.
     */
    final void notifySelection() {
        if (touchListener == null || selectedData == null) {
            return;
        }
        touchListener.onSelected(selectedData.point, dragging);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without hit regions nothing is selectable, so the event is declined and can reach other
        // views.
        if (hitRegions.isEmpty()) {
            return false;
        }

        if (Float.isNaN(event.getRawX()) || Float.isNaN(event.getRawY())) {
            return false;
        }

        final int x = (int) event.getX();

        switch (event.getAction()) {
            // There is no break after this case, so a down event also runs the move logic below
            // and is recorded as the first touch sample.
            case MotionEvent.ACTION_DOWN: {
                final Runnable runnable = new ChartSettleRunnable(this);
                postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // While dragging, parents get a copy of the event turned into ACTION_CANCEL
                    // (keeping the pointer index in the bits shifted by 8) so they stop scrolling,
                    // and pull-to-refresh is turned off until the gesture ends.
                    MotionEvent motionEvent = MotionEvent.obtain(event);
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << 8));
                    if (parentListView != null) {
                        parentListView.getRefreshableView().requestDisallowInterceptTouchEvent(false);
                        parentListView.getRefreshableView().onTouchEvent(motionEvent);
                        parentListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
                        parentScrollView.onTouchEvent(motionEvent);
                    }
                }

                if (dragging) {
                    // The cursor moves by the change in x since the last event rather than jumping
                    // to the finger, then the region under it is selected and reported with
                    // isTracking true.
                    int offsetX = x - lastTouchX;
                    lastTouchX = x;
                    cursorX = cursorX + offsetX;
                    selectedData = getSelectedData();
                    notifySelection();
                    postInvalidate();

                    return true;
                }

                if (!dragging) {
                    // The first eight events only record raw positions. After that, each further
                    // event compares the first and eighth sample, which are not replaced, so the
                    // same test repeats until up or cancel resets touchCount.
                    if (touchCount < sampleSize) {
                        touchXHistory[touchCount] = event.getRawX();
                        touchYHistory[touchCount] = event.getRawY();
                        touchCount++;
                    } else {
                        float ydiff = touchYHistory[sampleSize - 1] - touchYHistory[0];
                        float xdiff = touchXHistory[sampleSize - 1] - touchXHistory[0];

                        // A slope of more than 0.4 (vertical over horizontal) counts as a scroll
                        // and returns false; otherwise a drag starts at the current x. If xdiff is
                        // 0 and ydiff is not, the ratio is infinite and counts as a scroll; if
                        // both are 0 the ratio is NaN, the comparison fails and a drag starts.
                        final float ratio = Math.abs(ydiff) / Math.abs(xdiff);
                        if (ratio > 0.4f) {
                            dragging = false;
                        } else {
                            cursorX = x;
                            lastTouchX = x;
                            dragging = true;
                        }

                        return dragging;
                    }

                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ends the gesture: sampling starts over on the next touch, and the saved refresh
                // mode of the parent list is restored.
                dragging = false;
                touchCount = 0;
                if (parentListView != null) {
                    if (parentListMode != null)
                        parentListView.setMode(parentListMode);
                }
                // Snaps the cursor to the centre of the selected region and reports the final
                // choice with isTracking false.
                if (selectedData != null) {
                    cursorX = selectedData.center;
                    notifySelection();
                    postInvalidate();

                    return true;
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * The parcel holds the super state followed by one long; the Parcel constructor must read the
     * fields in the same order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        private long savedValue;

        SavedState(Parcel in) {
            super(in);
            savedValue = in.readLong();
        }

        /**
         * Constructor called from {@link ChartView#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(savedValue);
        }

        /**
         * Android requires a static CREATOR field on every Parcelable to rebuild it from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }

    /**
     * Represent a single data point.
     */
    public interface DataPoint extends Serializable {
        /**
         * Actual value of this point.
         *
         * @return the actual value
         */
        double getValue();

        /**
         * Values of the stacked parts of this point.
         *
         * @return the part values
         */
        double[] getValues();

        /**
         * Text to label this point.
         *
         * @return text to label this point
         */
        String getLabel();

        /**
         * Extra tag attached to this point
         */
        Object getTag();

    }

    /**
     * List of Data Point
     */
    public interface DataSeries extends Serializable {
        /**
         * List of Data Points
         */
        List<DataPoint> getPoints();

        /**
         * Drawn as the section title at the left of the section's top row.
         */
        String getName();

        /**
         * For bars, one colour per stacked part, with missing or zero entries drawn in textColor;
         * for lines only the first entry is used.
         */
        int[] getColors();
    }

    /**
     * Touch area of a data point along the X axis.
     */
    class HitRegion {
        /**
         * Inclusive touch bounds in view pixels; the outer line regions use Integer.MIN_VALUE and
         * Integer.MAX_VALUE so they extend without limit.
         */
        int left;
        int right;
        /**
         * X at which the point is drawn; the cursor snaps here when a drag ends.
         */
        int center;
        DataPoint point;

        private HitRegion() {}
    }

    /**
     * isTracking is true for updates during a drag, and false for the default selection in onDraw
     * and for the final selection when the finger lifts.
     */
    public interface SelectionListener {
        /**
         * @param dataPoint selected data point
         */
        void onSelected(final DataPoint dataPoint, boolean isTracking);
    }
}
