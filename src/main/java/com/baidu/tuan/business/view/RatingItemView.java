/*
 * One rating row built in code: a star-count label, a horizontal progress bar and a percentage
 * text, laid out left to right. The star number comes from the RatingItemView styleable attribute
 * at index 0, defaulting to 0, and the percentage starts at "0.0" until setPercentage is called. A
 * percentage string is both shown as text and parsed into the bar's 0–1000 progress.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

/**
 * 评价详情页评分条
 */
public class RatingItemView extends LinearLayout {
    private TextView starText;
    private ProgressBar progressBar;
    private TextView percentText;


    public RatingItemView(Context context) {
        this(context, null);
    }


    public RatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingItemView);

        // Index 0 is the first attribute of R.styleable.RatingItemView. When the attribute is
        // missing, the row shows star 0.
        final int star = a.getInteger(0, 0);
        setStar(star);

        setPercentage("0.0");

        a.recycle();
    }


    /**
     * Any value that CommonUtils.isEmpty reports as empty is shown as "", so the formatted text
     * never contains "null".
     */
    private String valueOrEmpty(String value) {
        return CommonUtils.isEmpty(value) ? "" : value;
    }


    private void initViews() {
        starText = new TextView(getContext());
        starText.setTextColor(getResources().getColor(android.R.color.black));
        starText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_x));

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar
                .setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));
        // A max of 1000 gives one-decimal precision for percentages from 0 to 100.
        progressBar.setMax(1000);

        percentText = new TextView(getContext());
        percentText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        percentText.setTextColor(getResources().getColor(R.color.text_gray));
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_x));
        // A minimum width of three ems keeps the percentage text from shrinking for short values.
        percentText.setMinEms(3);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(starText, params);

        // Width 0 with weight 3 gives the bar all the row width the two texts leave. Its height
        // equals the text size in pixels.
        params = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.text_size_x), 3);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.view_margin_x);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.view_margin_x);
        addView(progressBar, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(percentText, params);

        setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * 设置进度条的进度值（最大值1000）
     */
    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }


    private void setStar(int star) {
        starText.setText(getResources().getString(R.string.comment_star,star));
    }


    /**
     * The text keeps the raw string, while the bar uses its parsed value times 10. For example,
     * "87.5" gives progress 875 of 1000.
     */
    public void setPercentage(String percentage) {
        percentText.setText(getResources().getString(R.string.comment_detail_percent, valueOrEmpty(percentage)));

        double percent = 0;
        // A null or unparseable string throws, which is caught, so percent stays 0 and the bar
        // empties.
        try {
            percent = Double.parseDouble(percentage);
        } catch (Exception e) {
        }
        setProgress((int) (percent * 10));
    }
}
