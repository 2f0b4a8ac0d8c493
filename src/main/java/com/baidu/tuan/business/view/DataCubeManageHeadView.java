/*
 * A vertical header that shows consume and sold totals above a chart. setData wraps each trend
 * point in four ChartItem adapters, one per metric, and groups them into ChartSeries for
 * chartView, then copies the summary totals into the text views through refreshSummary. If any
 * point has negative sold money, the sold line and sold-count bars are left off the chart and the
 * sold block is hidden. Chart touches go to a DataManageChartListener built with this view, and
 * setParentView hands the pull-to-refresh list to the chart.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.TrendResponse;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据总览页面的自定义 header View
 */
public class DataCubeManageHeadView extends LinearLayout {

    /**
     * Kept for the string lookups in refreshSummary and setData.
     */
    Context context;

    private View consumeLayout;
    TextView consumeTimeView;
    TextView consumeMoneyView;
    TextView consumeCountView;

    private View soldLayout;
    TextView soldTimeView;
    TextView soldMoneyView;
    TextView soldCountView;

    private ChartView chartView;

    /**
     * The last array given to setData, compared by reference to decide whether the chart must be
     * rebuilt.
     */
    private TrendResponse.TrendPoint[] items;
    private TrendResponse.TrendSummary summary;

    public DataCubeManageHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DataCubeManageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // With this view passed as root, the layout's children are attached directly to this
        // LinearLayout, and the returned rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.data_manage_header, this);

        consumeLayout = rootView.findViewById(R.id.consume_layout);
        consumeTimeView = (TextView) rootView.findViewById(R.id.consume_time);
        consumeCountView = (TextView) rootView.findViewById(R.id.consume_count);
        consumeMoneyView = (TextView) rootView.findViewById(R.id.consume_money);

        soldLayout = rootView.findViewById(R.id.sold_layout);
        soldTimeView = (TextView) rootView.findViewById(R.id.sold_time);
        soldCountView = (TextView) rootView.findViewById(R.id.sold_count);
        soldMoneyView = (TextView) rootView.findViewById(R.id.sold_money);

        chartView = (ChartView) rootView.findViewById(R.id.chart_view);
        // Touches on the chart are handled by a listener that is given this header.
        chartView.setOnTouchListener(new DataManageChartListener(this));
    }

    /**
     * A null summary is replaced by a default TrendSummary before the text views are filled, so
     * the views show that instance's default totals instead of throwing. The two time labels are
     * formatted with an empty string argument. Each view is null-checked, so a layout missing one
     * of them leaves the rest working.
     */
    final void refreshSummary() {
        if (summary == null) {
            summary = new TrendResponse.TrendSummary();
        }

        if (consumeTimeView != null) {
            consumeTimeView.setText(context.getString(R.string.data_manage_consume, ""));
        }
        if (consumeMoneyView != null) {
            consumeMoneyView.setText(CommonUtils.formatTwoDecimals(summary.consumeMoney));
        }
        if (consumeCountView != null) {
            consumeCountView.setText(context.getString(R.string.data_manage_consume_count, String.valueOf(summary.consumeCount)));
        }

        if (soldTimeView != null) {
            soldTimeView.setText(context.getString(R.string.data_manage_sold, ""));
        }
        if (soldMoneyView != null) {
            soldMoneyView.setText(CommonUtils.formatTwoDecimals(summary.soldMoney));
        }
        if (soldCountView != null) {
            soldCountView.setText(context.getString(R.string.data_manage_sold_count, String.valueOf(summary.soldCount)));
        }
    }

    /**
     * Each half runs only when its argument is a different reference from the stored one. An array
     * changed in place and passed again is not redrawn. A null or empty array is stored, but the
     * chart keeps its previous series.
     */
    public void setData(TrendResponse.TrendPoint[] items, TrendResponse.TrendSummary summary) {
        if (this.items != items) {
            this.items = items;
            // 重绘 ChartView
            if (this.items != null && this.items.length > 0) {
                List<ChartView.DataPoint> soldMoneys = new ArrayList<ChartView.DataPoint>();
                List<ChartView.DataPoint> consumeMoneys = new ArrayList<ChartView.DataPoint>();
                List<ChartView.DataPoint> soldCounts = new ArrayList<ChartView.DataPoint>();
                List<ChartView.DataPoint> consumeCounts = new ArrayList<ChartView.DataPoint>();

                // Only soldMoney is checked. A negative consume value does not change the chart
                // layout.
                boolean noneNegative = true;
                for (TrendResponse.TrendPoint item : items) {
                    if (item.soldMoney < 0) {
                        noneNegative = false;
                    }
                    // All four wrappers share the same TrendPoint and differ only in which field
                    // getValues reads.
                    soldMoneys.add(new ChartItem(item, MetricType.SOLD_MONEY));
                    consumeMoneys.add(new ChartItem(item, MetricType.CONSUME_MONEY));
                    soldCounts.add(new ChartItem(item, MetricType.SOLD_COUNT));
                    consumeCounts.add(new ChartItem(item, MetricType.CONSUME_COUNT));
                }

                String moneyTip = context.getString(R.string.data_manage_chart_money_tip);
                // Because negative values are present, the money axis uses the alternate tip text.
                if (!noneNegative) {
                    moneyTip = context.getString(R.string.data_manage_chart_money_tip_2);
                }
                String soldCountTip = context.getString(R.string.data_manage_chart_sold_count_tip);
                String consumeCountTip = context.getString(R.string.data_manage_chart_consume_count_tip);

                ChartSeries series1 = new ChartSeries(moneyTip, MetricType.SOLD_MONEY, soldMoneys);
                ChartSeries series2 = new ChartSeries(moneyTip, MetricType.CONSUME_MONEY, consumeMoneys);
                ChartSeries series3 = new ChartSeries(soldCountTip, MetricType.SOLD_COUNT, soldCounts);
                ChartSeries series4 = new ChartSeries(consumeCountTip, MetricType.CONSUME_COUNT, consumeCounts);

                // Consume-count bars are always shown. Example: with soldMoney values 5 and -2,
                // noneNegative becomes false, so only the consume-money line is drawn, the second
                // bar list is cleared with null, and soldLayout is hidden.
                chartView.setBarDataList(series4);
                if (noneNegative) {
                    chartView.setLineDataList(series2, series1);
                    chartView.setBarDataList2(series3);
                } else {
                    chartView.setLineDataList(series2);
                    chartView.setBarDataList2(null);
                }

                // Asks the chart to re-measure after its series have been replaced.
                chartView.requestLayout();

                if (noneNegative) {
                    soldLayout.setVisibility(View.VISIBLE);
                } else {
                    soldLayout.setVisibility(View.GONE);
                }
            }
        }

        // Passing null after a non-null summary also triggers a refresh, and refreshSummary then
        // swaps in a default summary.
        if (this.summary != summary) {
            this.summary = summary;
            refreshSummary();
        }
    }

    //========================================================================================
    //=  计算周期选择回调
    //========================================================================================
    OnPeriodChangeListener listener;

    /**
     * This overloads View.setOnTouchListener with a different parameter type rather than
     * overriding it. It only stores the period listener.
     */
    public void setOnTouchListener(OnPeriodChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the list to the chart, which gets the parent view it may need during touch
     * handling.
     */
    public void setParentView(PullToRefreshListView view) {
        chartView.setParentView(view);
    }

    /**
     * Callback for a change of period, given a start date string and whether the change applies to
     * the end of the range.
     */
    public interface OnPeriodChangeListener {

        void onPeriodChanged(String startDate, boolean forEnd);
    }


    /**
     * 图表展示数据模型定义
     */
    private enum MetricType {
        CONSUME_MONEY,
        CONSUME_COUNT,
        SOLD_MONEY,
        SOLD_COUNT;
    }

    /**
     * One chart series: a tip used as its name, a metric type that picks the colour, and the
     * points to plot.
     */
    private static class ChartSeries implements ChartView.DataSeries {

        private List<ChartView.DataPoint> mSubDataList;
        private String mTip;
        private MetricType mType;

        public ChartSeries(String tip, MetricType type, List<ChartView.DataPoint> list) {
            mTip = tip;
            mType = type;
            mSubDataList = list;
        }

        @Override
        public String getName() {
            return mTip;
        }

        @Override
        public List<ChartView.DataPoint> getPoints() {
            return mSubDataList;
        }

        /**
         * Returns a single colour. Sold metrics use orange_light and consume metrics use
         * blue_light, read from the application resources on each call.
         */
        @Override
        public int[] getColors() {
            int color = 0;
            if (mType == MetricType.SOLD_MONEY) {
                color = BUApplication.getInstance2().getResources().getColor(R.color.orange_light);
            } else if (mType == MetricType.CONSUME_MONEY) {
                color = BUApplication.getInstance2().getResources().getColor(R.color.blue_light);
            } else if (mType == MetricType.SOLD_COUNT) {
                color = BUApplication.getInstance2().getResources().getColor(R.color.orange_light);
            } else if (mType == MetricType.CONSUME_COUNT) {
                color = BUApplication.getInstance2().getResources().getColor(R.color.blue_light);
            }

            int[] colors = new int[1];
            colors[0] = color;
            return colors;
        }
    }

    /**
     * Adapts one TrendPoint to a chart point for the metric chosen at construction.
     */
    private static class ChartItem implements ChartView.DataPoint {

        private TrendResponse.TrendPoint mBean;
        private MetricType mType;

        public ChartItem(TrendResponse.TrendPoint item, MetricType type) {
            mBean = item;
            mType = type;
        }

        /**
         * Always returns a one-element array. It holds 0 when the bean is null.
         */
        @Override
        public double[] getValues() {
            double v = 0;
            if (mBean != null) {
                if (mType == MetricType.SOLD_MONEY) {
                    v = mBean.soldMoney;
                } else if (mType == MetricType.CONSUME_MONEY) {
                    v = mBean.consumeMoney;
                } else if (mType == MetricType.SOLD_COUNT) {
                    v = mBean.soldCount;
                } else if (mType == MetricType.CONSUME_COUNT) {
                    v = mBean.consumeCount;
                }
            }
            return new double[] { v };
        }

        @Override
        public double getValue() {
            double value = 0;
            double[] values = getValues();
            if (values != null) {
                for (double v : values) {
                    value += v;
                }
            }
            return value;
        }

        /**
         * A point of type 1 is labelled month.day. Any other type is labelled by month followed by
         * 月. Both parse the bean's date with the yyyy-MM-dd pattern, and a null bean gives an
         * empty label.
         */
        @Override
        public String getLabel() {
            String label = "";
            if (mBean != null) {
                if (mBean.type == 1) {
                    label = CommonUtils.formatDate(CommonUtils.parseDateMillis(mBean.date, "yyyy-MM-dd"), "MM.dd");
                } else {
                    label = CommonUtils.formatDate(CommonUtils.parseDateMillis(mBean.date, "yyyy-MM-dd"), "MM月");
                }
            }
            return label;
        }

        /**
         * Exposes the underlying TrendPoint so chart touch handling can get back to the raw data.
         */
        @Override
        public Object getTag() {
            return getBean();
        }

        public TrendResponse.TrendPoint getBean() {
            return mBean;
        }
    }
}
