/*
 * Draws a two-bar comparison chart at fixed dp sizes: a baseline, six grid lines, two gradient
 * bars, and under each bar a ¥-prefixed amount above a legend label with a colored dot. initPaints
 * builds the paints, shaders and both bar rects once from the fixed sizes. setValues formats both
 * texts and lowers the top of the smaller bar in proportion to the values, either at once or
 * through two ValueAnimators whose listeners receive this view. onDraw draws nothing until
 * setValues has filled both texts, and onMeasure reports the same stack of chart and two text
 * lines that onDraw lays out.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

import java.util.Locale;

/**
 * 商户推广条形图
 */
public class PromotionHistogramView extends View {


    /**
     * These sizes are static, so they are resolved once, when the class loads, from
     * BUApplication.getInstance2() rather than from each view's own context.
     */
    private static final int barWidth = DensityUtil2.dpToPx(BUApplication.getInstance2(), 50);// 直方图宽度
    private static final int chartHeight = DensityUtil2.dpToPx(BUApplication.getInstance2(), 75);// 直方图高度
    /**
     * With the default 250dp width, each bar sits 27dp from the 125dp center line, so the inner
     * edges of the two bars are 54dp apart.
     */
    private static final int barGap = DensityUtil2.dpToPx(BUApplication.getInstance2(), 27);// 左右两个直方图距离中线距离(各自距离)
    private static final int labelSpacing = DensityUtil2.dpToPx(BUApplication.getInstance2(), 10);// 底部数字元素间距
    private static final int titleSpacing = DensityUtil2.dpToPx(BUApplication.getInstance2(), 3);// 图例上下元素间距

    /**
     * Used as the measured width and as the x extent of the baseline, grid lines and axis
     * gradient.
     */
    private int chartWidth = DensityUtil2.dpToPx(BUApplication.getInstance2(), 250);

    private String leftLabel = "促销流水";
    private String rightLabel = "立减成本";

    private float leftValue;
    private float rightValue;
    private String leftText;
    private String rightText;

    /**
     * Integer result of chartHeight / 6, so any remainder leaves the top grid line slightly below
     * y = 0.
     */
    private int gridStep;// 背景格子的高度步长
    private Paint barPaint;// 直方图画笔
    private Paint axisPaint;// 坐标轴画笔
    private Paint valuePaint;// 底部数字画笔
    private Paint unitPaint;// 底部数字单元画笔
    private Paint labelPaint;// 图例画笔
    private Paint dotPaint;// 图例的标记点画笔

    private Shader leftGradient;// 左边直方图渐变色
    private Shader rightGradient;// 右边直方图渐变色
    private Shader axisGradient;// 坐标轴线渐变色

    /**
     * The bottom of each rect stays at chartHeight, and setValues changes only its top. That makes
     * bar height equal to chartHeight minus top.
     */
    RectF leftBarRect;// 左边直方图rect
    RectF rightBarRect;// 右边直方图rect


    public PromotionHistogramView(Context context) {
        this(context, null);
    }



    public PromotionHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setAlpha(178);// 矩形透明度70%

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextSize(getResources().getDimension(R.dimen.text_size_xxxx));
        valuePaint.setColor(getResources().getColor(R.color.text_black_b1));

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextSize(getResources().getDimension(R.dimen.text_size_xx));
        unitPaint.setColor(getResources().getColor(R.color.text_black_b1));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.text_size_x));
        labelPaint.setColor(getResources().getColor(R.color.text_black_b2));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Shader coordinates are in canvas space, not relative to each bar. The right bar starts
        // past x = barWidth, so it shows the MIRROR-reflected part of its gradient.
        leftGradient = new LinearGradient(0, 0, barWidth, chartHeight, new int[] {
                Color.parseColor("#6C4CD4"), Color.parseColor("#6069E6")
        }, null, Shader.TileMode.MIRROR);
        rightGradient = new LinearGradient(0, 0, barWidth, chartHeight, new int[] {
                Color.parseColor("#DBDDFF"), Color.parseColor("#C3C7FF")
        }, null, Shader.TileMode.MIRROR);
        axisGradient = new LinearGradient(0, 0, chartWidth, 1, new int[] {
                Color.parseColor("#6948D4"), Color.parseColor("#6069E6")
        }, null, Shader.TileMode.MIRROR);

        gridStep = chartHeight / 6;
        // With a 250dp width, the left bar spans about 48–98dp and the right bar about 152–202dp.
        // These are integer-divided pixel values, symmetric around the center.
        leftBarRect = new RectF(chartWidth / 2 - barGap - barWidth, 0, chartWidth / 2 - barGap, chartHeight);
        rightBarRect =
                new RectF(chartWidth / 2 + barGap, 0, chartWidth / 2 + barGap + barWidth, chartHeight);
    }


    /**
     * Stores both values, builds their display strings, then sets bar tops so that the larger
     * value fills chartHeight and the smaller one is scaled against it. Equal values, including
     * two zeros, leave both tops at 0, which means full height.
     */
    public void setValues(float leftVal, float rightVal, boolean isAnimated) {
        leftValue = leftVal;
        rightValue = rightVal;

        // Values of 100000 and above are shown in units of 10000 with a 万 suffix, for example
        // 123456 → "12.35万"; smaller values keep two decimals, for example 9999.5 → "9999.50".
        if (leftValue < 100000) {
            leftText = String.format(Locale.getDefault(), "%.2f", leftValue);
        } else {
            leftText = String.format(Locale.getDefault(), "%.2f", (double) leftValue / 10000d) + "万";
        }

        if (rightValue < 100000) {
            rightText = String.format(Locale.getDefault(), "%.2f", rightValue);
        } else {
            rightText = String.format(Locale.getDefault(), "%.2f", (double) rightValue / 10000d) + "万";
        }

        if (leftBarRect != null && rightBarRect != null) {
            // 底部为了留空间显示数字，所以需要减去5dp
            float leftRectBottom = 0;
            float rightRectBottom = 0;

            // Example: left 200 and right 50 give right top = H × 150/200 = 0.75H, so the right
            // bar is a quarter of the left bar's height. The result is truncated to whole pixels.
            if (leftValue > rightValue) {
                rightRectBottom =
                        (int) ((leftBarRect.bottom - leftBarRect.top)
                                * ((leftValue - rightValue) * 1.0f / leftValue));
            } else if (leftValue < rightValue) {
                leftRectBottom =
                        (int) ((rightBarRect.bottom - rightBarRect.top)
                                * ((rightValue - leftValue) * 1.0f / rightValue));
            }

            // Caps each top at 5dp above the bottom, so a bar with a zero or tiny value still
            // shows a 5dp stub. For example, left 0 and right 80 would give left top = H, which is
            // clamped to H − 5dp.
            int minValue = chartHeight - DensityUtil2.dpToPx(getContext(), 5);
            leftRectBottom = Math.min(minValue, leftRectBottom);
            rightRectBottom = Math.min(minValue, rightRectBottom);

            // Without animation the rects are updated and the view redrawn here. The animated path
            // runs both tops for 3000ms, starting from the bar bottom, which means zero height.
            if (!isAnimated) {
                // Only the tops change here. Bottoms stay at chartHeight, so the bars keep growing
                // upward from the baseline.
                leftBarRect.top = leftRectBottom;
                rightBarRect.top = rightRectBottom;
                invalidate();
            } else {
                // 输入当前的数字变化范围(左边直方图)
                ValueAnimator animatorLeft = ValueAnimator.ofFloat(leftBarRect.bottom, leftRectBottom);
                // 动画时间
                animatorLeft.setDuration(3000);
                // 监听变化
                animatorLeft.addUpdateListener(new HistogramTopUpdateListener(this));
                // 开始动画
                animatorLeft.start();

                // 输入当前的数字变化范围(右边直方图)
                ValueAnimator animatorRight =
                        ValueAnimator.ofFloat(rightBarRect.bottom, rightRectBottom);
                // 动画时间
                animatorRight.setDuration(3000);
                // 监听变化
                animatorRight.addUpdateListener(new HistogramBottomUpdateListener(this));
                // 开始动画
                animatorRight.start();
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Both texts stay null until setValues runs, so nothing, not even the axis or grid, is
        // drawn before the first call.
        if (CommonUtils.isEmpty(leftText) || CommonUtils.isEmpty(rightText)) {
            return;
        }

        // 绘制坐标轴
        if (leftValue <= 0 && rightValue <= 0) {
            // When neither value is positive, the baseline is plain grey; otherwise it takes the
            // purple axis gradient.
            axisPaint.setColor(Color.parseColor("#CCCCCC"));
        } else {
            axisPaint.setShader(axisGradient);
        }

        canvas.drawLine(0, chartHeight, chartWidth, chartHeight, axisPaint);

        // 绘制背景网格
        axisPaint.setColor(Color.parseColor("#F0F1FF"));
        // Clears the gradient so the grid lines use the flat color set above. This also makes the
        // next onDraw start with no shader on axisPaint.
        axisPaint.setShader(null);

        int lineY = chartHeight;
        // Steps upward from the baseline one gridStep at a time, drawing six horizontal lines
        // above it.
        for (int i = 0; i < 6; i++) {// 背景网格格子数量
            lineY -= gridStep;
            canvas.drawLine(0, lineY, chartWidth, lineY, axisPaint);
        }

        // Vertical border lines at both ends of the chart width, in the grid color.
        canvas.drawLine(0, 0, 0, chartHeight, axisPaint);
        canvas.drawLine(chartWidth, 0, chartWidth, chartHeight, axisPaint);


        if (leftValue <= 0 && rightValue <= 0) {// 如果为空
            barPaint.setColor(Color.parseColor("#EAEAEA"));
            // setColor replaces the paint's alpha with the color's own opaque alpha, so the 70%
            // alpha has to be set again after it.
            barPaint.setAlpha(178);// 矩形透明度70%
            canvas.drawRoundRect(leftBarRect, 1, 1, barPaint);
            canvas.drawRoundRect(rightBarRect, 1, 1, barPaint);
        } else {
            barPaint.setShader(leftGradient);
            canvas.drawRoundRect(leftBarRect, 1, 1, barPaint);
            barPaint.setShader(rightGradient);
            canvas.drawRoundRect(rightBarRect, 1, 1, barPaint);
        }

        // The x used to center each bar's amount and label is the bar's mid-point shifted 2dp to
        // the right.
        float widthCentre1 = leftBarRect.left + barWidth/2+DensityUtil2.dpToPx(getContext(), 2);// 左边直方图中点x坐标
        float widthCentre2 = rightBarRect.left + barWidth/2+DensityUtil2.dpToPx(getContext(), 2);// 右边直方图中点x坐标

        // Font metrics top is negative, so subtracting it moves the baseline down far enough that
        // the top of the amount text starts labelSpacing below the bars.
        float baseLine = leftBarRect.bottom + labelSpacing - valuePaint.getFontMetrics().top;

        // 绘制左右直方图对应数字
        canvas.drawText(leftText, widthCentre1 - valuePaint.measureText(leftText) / 2, baseLine,
                        valuePaint);

        canvas.drawText(rightText, widthCentre2 - valuePaint.measureText(rightText) / 2, baseLine,
                        valuePaint);

        // The ¥ sign is drawn on the same baseline, ending exactly where the centered amount text
        // begins, so the amount itself stays centered.
        canvas.drawText("¥", widthCentre1 - valuePaint.measureText(leftText) / 2
                                    - unitPaint.measureText("¥"), baseLine, unitPaint);

        canvas.drawText("¥", widthCentre2 - valuePaint.measureText(rightText) / 2
                                    - unitPaint.measureText("¥"), baseLine, unitPaint);

        // 绘制左右直方图文字说明
        baseLine = baseLine + valuePaint.getFontMetrics().bottom + titleSpacing - labelPaint.getFontMetrics().top;


        // The label baseline is now below the amount text's bottom by titleSpacing plus the label
        // font's top offset, so the label's top sits titleSpacing under the amount.
        canvas.drawText(leftLabel, widthCentre1 - labelPaint.measureText(leftLabel) / 2, baseLine,
                        labelPaint);

        canvas
                .drawText(rightLabel, widthCentre2 - labelPaint.measureText(rightLabel) / 2, baseLine,
                        labelPaint);

        // 绘制左右标记点
        float lineCentre1 = widthCentre1 - labelPaint.measureText(leftLabel) / 2 - DensityUtil2.dpToPx(getContext(), 5);
        // Each dot's center is 5dp left of where its centered label starts.
        float lineCentre2 = widthCentre2 - labelPaint.measureText(rightLabel) / 2 - DensityUtil2.dpToPx(getContext(), 5);


        // ascent is negative, so baseline + (descent + ascent) / 2 is the vertical middle of the
        // label glyphs; the 2dp-radius dots are centered on it.
        float lineCenterY = baseLine + (labelPaint.descent() + labelPaint.ascent()) / 2;

        dotPaint.setColor(Color.parseColor("#6069E6"));
        canvas.drawCircle(lineCentre1, lineCenterY, DensityUtil2.dpToPx(getContext(), 2), dotPaint);

        dotPaint.setColor(Color.parseColor("#DBDDFF"));
        canvas.drawCircle(lineCentre2, lineCenterY, DensityUtil2.dpToPx(getContext(), 2), dotPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the chart plus labelSpacing, the amount line height, titleSpacing and the
        // label line height, which is the same stack onDraw uses.
        int height = (int) (chartHeight + labelSpacing + (valuePaint.getFontMetrics().bottom - valuePaint
                .getFontMetrics().top)
                                    + titleSpacing + (labelPaint.getFontMetrics().bottom - labelPaint
                .getFontMetrics().top));

        // Both measure specs are ignored, so the view always asks for its fixed width and computed
        // height.
        setMeasuredDimension(chartWidth, height);
    }
}
